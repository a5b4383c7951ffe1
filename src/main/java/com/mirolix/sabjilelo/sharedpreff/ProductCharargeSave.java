/*
 * Saves a delivery charge and a service charge as ints in the private "charge" preferences file.
 * Both are written in one commit and read back separately.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

public class ProductCharargeSave {

    Context context;
    public String dbName = "charge";

    public ProductCharargeSave(Context context) {
        this.context = context;
    }

    public void addCharge(int deliveryCharge,int serviceCharge){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("delivery",deliveryCharge);
        editor.putInt("service",serviceCharge);
        editor.commit();
    }


    /**
     * Returns 0 when no charge has been saved, so an unset charge looks the same as a zero charge.
     */
    public int getDeliveryCharge(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getInt("delivery",0);
    }

    public int getServiceCharge(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getInt("service",0);
    }

    /**
     * Removes both charges together; both getters then return 0.
     */
    public void userClearSession(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
