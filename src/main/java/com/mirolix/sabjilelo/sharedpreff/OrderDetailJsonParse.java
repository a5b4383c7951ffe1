/*
 * Stores order-building data as strings in the private "orderaddressjsonparse" preferences file: a
 * cart request JSON object, a total price and a shop id. Each value is converted back to its type
 * on read. The cart and price must be saved before they are read, because their getters have no
 * fallback; the shop id has a fixed default.
 */
package com.mirolix.sabjilelo.sharedpreff;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class OrderDetailJsonParse {

        public String preferencesName = "orderaddressjsonparse";
        Context context;

    public OrderDetailJsonParse(Context context) {
        this.context = context;
    }

    public void saveCartProduct(JsonObject cartReq){
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = preferences.edit();
        editor.putString("CART_PRODUCT",cartReq.toString());
        editor.commit();
    }

    /**
     * Expects saveCartProduct to have run first. The stored text is parsed with Gson's JsonParser
     * and must be a JSON object, or getAsJsonObject throws.
     */
    public JsonObject getCartProduct() throws JsonIOException{
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        String data = preferences.getString("CART_PRODUCT",null);
        JsonParser jsonParser = new JsonParser();
        return jsonParser.parse(data).getAsJsonObject();
    }

    public void saveCartTotalPrice(double price){
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = preferences.edit();
        editor.putString("TOTAL_PRICE",String.valueOf(price));
        editor.commit();
    }

    /**
     * Double.parseDouble throws a NullPointerException when no price has been saved, for example
     * after clearOrderJsonDetail.
     */
    public double getTotalPrice(){
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        String price = preferences.getString("TOTAL_PRICE",null);
        return Double.parseDouble(price);
    }

    public void saveShopId(int shopId){
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = preferences.edit();
        editor.putString("SHOP_ID",String.valueOf(shopId));
        editor.commit();
    }

    /**
     * Falls back to the text "12" when no shop id was saved, so it then returns 12.
     */
    public int getShopId(){
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        String shopId = preferences.getString("SHOP_ID","12");
        return Integer.parseInt(shopId);
    }

    public void clearOrderJsonDetail(){
        SharedPreferences preferences = context.getSharedPreferences(preferencesName,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
