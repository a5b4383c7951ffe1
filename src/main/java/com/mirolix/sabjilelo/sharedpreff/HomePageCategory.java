/*
 * Caches a JSON array of categories as one string in the private "cat" preferences file and turns
 * it back into a list of CategoryData with Gson. saveData stores whatever text it is given,
 * without parsing it.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirolix.sabjilelo.service.model.CategoryData;

import java.util.List;

public class HomePageCategory {

   private final String shared_pref_name = "cat";
   Context context;

    public HomePageCategory(Context context) {
        this.context = context;
    }

    public void saveData(String data){
        SharedPreferences preferences = context.getSharedPreferences(shared_pref_name,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("data",data);
        editor.commit();
    }

    /**
     * Reads the stored text, which defaults to an empty string. The TypeToken keeps the List
     * element type through erasure so Gson can build CategoryData objects. With nothing saved,
     * Gson returns null, and malformed text makes Gson throw.
     */
    public List<CategoryData> getCategoryList(){
        SharedPreferences preferences = context.getSharedPreferences(shared_pref_name,Context.MODE_PRIVATE);
        String data  = preferences.getString("data","");
        Gson gson = new Gson();
        TypeToken<List<CategoryData>> typeToken = new TypeToken<List<CategoryData>>() {};
        List<CategoryData> fromJson = gson.fromJson(data,typeToken.getType());
        return fromJson;
    }


    public void clearData(){
        SharedPreferences preferences = context.getSharedPreferences(shared_pref_name,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
