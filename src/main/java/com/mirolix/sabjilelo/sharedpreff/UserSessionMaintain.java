/*
 * Tracks login state in the private "login" preferences file. userLogin stores the contact number
 * and token together, and checkUserSession reports a session only when both are present.
 * userClearSession wipes the file to log out.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSessionMaintain {

    Context context;
    public String dbName = "login";

    public UserSessionMaintain(Context context) {
        this.context = context;
    }

    /**
     * The name parameter is stored under "contactNumber". The "name" key gets a fixed string
     * literal rather than any argument, so getName does not reflect the caller's input.
     */
    public void userLogin(String name,String token){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("contactNumber",name);
        editor.putString("token",token);
        editor.putString("name","arun verma");
        editor.commit();
    }

    /**
     * A null token or a null contact number fails the check; empty strings still pass.
     */
    public boolean checkUserSession(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        String token  = preferences.getString("token",null);
        String contactNumber = preferences.getString("contactNumber",null);
        if (token != null && contactNumber != null){
            return true;
        }
        return false;
    }

    public String getContectNumber(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("contactNumber",null);
    }

    public String getName(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        return preferences.getString("name",null);
    }

    public void userClearSession(){
        SharedPreferences preferences = context.getSharedPreferences(dbName,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

}
