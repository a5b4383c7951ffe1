/*
 * Persists one base URL string in the private "uiconfg" preferences file. getBaseUrl returns null
 * until addBaseUrl has committed a value, and again after clearBaseUrl empties the file.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

public class UiConfigSharedPreff {

    Context context;
    public String dbName = "uiconfg";

    public UiConfigSharedPreff(Context context) {
        this.context = context;
    }

    /**
     * commit writes synchronously, so a getBaseUrl that follows on any instance sees the new
     * value.
     */
    public void addBaseUrl(String url){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("base_url",url);
        editor.commit();
    }


    public String getBaseUrl(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("base_url",null);
    }

    public void clearBaseUrl(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
