/*
 * Holds the one address chosen for an order in the private "orderaddress" preferences file.
 * addressSave writes all seven fields in one commit. Each getter reads one key back as a string,
 * or null when nothing has been saved or after clearAddress. Coordinates come back as text, so
 * callers must parse them themselves.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderAddressSaved {

    Context context;
    public String dbName = "orderaddress";

    public OrderAddressSaved(Context context) {
        this.context = context;
    }

    /**
     * Every value is stored as a string. lat and lon go through toString, so a null coordinate
     * throws before commit and leaves the earlier entries unchanged. String.valueOf turns a null
     * addressId into the text "null".
     */
    public void addressSave(String addressId,String address,Double lat,Double lon,String name,String pin,String mob){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("addressId",String.valueOf(addressId));
        editor.putString("location",address);
        editor.putString("latitude",lat.toString());
        editor.putString("longitude",lon.toString());
        editor.putString("name",name);
        editor.putString("pin",pin);
        editor.putString("mobile",mob);
        editor.commit();
    }


    /**
     * Reads the "location" key, the same key getLocation reads, so both methods return the same
     * value.
     */
    public String getAddress(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("location",null);
    }

    public String getLaltiude(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("latitude",null);
    }

    public String getLongitude(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("longitude",null);
    }

    public String getAddressId(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("addressId",null);
    }

    public String getLocation(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("location",null);
    }

    public String getPin(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("pin",null);
    }

    public String getMob(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("mobile",null);
    }

    /**
     * Clears every key in this file at once, not just a single field.
     */
    public void clearAddress(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
