/*
 * Keeps one address with its coordinates in the private "address" preferences file. Each call
 * reopens the file by name, so separate instances share the same stored values.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

public class AddressSaved {

    Context context;
    public String dbName = "address";

    public AddressSaved(Context context) {
        this.context = context;
    }

    /**
     * Latitude and longitude are stored as text through toString, so a null coordinate throws
     * before anything is committed. commit writes the values synchronously.
     */
    public void addressSave(String address,Double lat,Double lon){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("address",address);
        editor.putString("latitude",lat.toString());
        editor.putString("longitude",lon.toString());
        editor.commit();
    }


    public String getAddress(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("address",null);
    }

    public void clearAddress(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
