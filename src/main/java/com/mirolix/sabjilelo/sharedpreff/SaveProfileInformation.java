/*
 * Keeps the logged-in user's profile as one JSON string in the private "userprofile" preferences
 * file. It is decoded into LoginProfile with Gson on demand, and a profile with a phone number
 * counts as a live session.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mirolix.sabjilelo.service.model.LoginProfile;

public class SaveProfileInformation {

   private final String shared_pref_name = "userprofile";
   Context context;

    public SaveProfileInformation(Context context) {
        this.context = context;
    }

    public void saveData(String data){
        SharedPreferences preferences = context.getSharedPreferences(shared_pref_name,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("data",data);
        editor.commit();
    }

    /**
     * With nothing saved, the default empty string makes Gson return null, so callers can receive
     * null here.
     */
    public LoginProfile getUserProfile(){
        SharedPreferences preferences = context.getSharedPreferences(shared_pref_name,Context.MODE_PRIVATE);
        String data  = preferences.getString("data","");
        Gson gson = new Gson();
        LoginProfile profile = gson.fromJson(data,LoginProfile.class);
        return profile;
    }

    /**
     * A null profile makes getPhoneNumber throw inside the try, which is caught and gives false,
     * as does a null phone number. The Gson parse runs in getUserProfile before the try, so its
     * exceptions still reach the caller.
     */
    public boolean checkSession(){
        LoginProfile profile = getUserProfile();
        try {
            if (profile.getPhoneNumber() != null){
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    public void clearData(){
        SharedPreferences preferences = context.getSharedPreferences(shared_pref_name,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
