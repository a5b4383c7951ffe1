/*
 * Keeps the shopping cart in a local SQLite table named "cart" and answers quantity and
 * service-code questions about it. pluseCart and minusCart look a product up with
 * checkShopIdAndItemId, then read its count through getItemQuantity before updating, inserting or
 * deleting the row. Reads use fixed column positions: 0 for product id, 4 for quantity and 6 for
 * service code. The table's column order must stay in step with these positions.
 */
package com.mirolix.sabjilelo.sqlitedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mirolix.sabjilelo.sqlitedatabase.constant.CartConstant;
import com.mirolix.sabjilelo.sqlitedatabase.constant.SqlDatabaseConstant;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;

import java.util.HashMap;

public class CartDatabaseHelper extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "product_sabjibala";
    SqlDatabaseConstant sqlDatabaseConstant;
    CartConstant cartConstant;

    public CartDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(SqlDatabaseConstant.CART_TABLE_QUARY);
    }

    /**
     * A version bump drops the cart table and rebuilds it empty, so any items already in the cart
     * are lost rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        db.execSQL("DROP TABLE IF EXISTS " + SqlDatabaseConstant.CART_TABLE_NAME);

        onCreate(db);
    }

    /**
     * Adds quantity to an existing row or inserts a new one, and returns the new total. For
     * example, 2 in cart plus 3 returns 5. For an existing row only quantity changes; name, price,
     * size and service code are ignored.
     */
    public int pluseCart(int itemId, String itemName, String imageUrl, double price, int quantity, int serviceCode, String size) {
        SQLiteDatabase myDatabase = this.getWritableDatabase();
        ContentValues data = new ContentValues();
        data.put("product_id", itemId);
        data.put("product_name", itemName);
        data.put("product_image_url", imageUrl);
        data.put("price", price);
        data.put("size", size);
        data.put("service_code", serviceCode);
        // Matches by product_id only; serviceCode plays no part in this lookup.
        if (checkShopIdAndItemId(itemId)) {
            // quantity is reassigned to the new total so the return below gives the stored value
            // in both branches.
            quantity = quantity+getItemQuantity(itemId,myDatabase);
            ContentValues datas = new ContentValues();
            datas.put("quantity", quantity);
            myDatabase.update("cart", datas, "product_id =" + itemId, null);
        } else {
            data.put("quantity", quantity);
            myDatabase.insert("cart", null, data);
        }
        return quantity;
    }

    /**
     * Removes one unit and returns what is left. For example, 3 becomes 2 through an update, while
     * a count of 1 or less deletes the row and returns 0. A product not in the cart is left alone
     * and also returns 0, so callers cannot tell it from an item that was just removed.
     */
    public int minusCart(int itemId) {
        SQLiteDatabase myDatabase = this.getWritableDatabase();
        int quantity = 0;
        if (checkShopIdAndItemId(itemId)) {
            quantity = getItemQuantity(itemId, myDatabase);
            if (quantity > 1) {
                quantity -= 1;
                ContentValues datas = new ContentValues();
                datas.put("quantity", quantity);
                myDatabase.update("cart", datas, "product_id =" + itemId, null);
            }else {
                // quantity 0
                quantity = 0;
                myDatabase.delete("cart","product_id =" + itemId,null);
            }
        }
        return quantity;
    }

    public void updateCart(String id, String name, SQLiteDatabase database) {

    }

    /**
     * Returns true when at least one cart row has this product_id. The count is read before the
     * cursor is closed.
     */
    public boolean checkShopIdAndItemId(int itemId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart WHERE  product_id =" + itemId, null);
        Log.d("cursor", "Cursor Count : " + cursor.getCount());
        boolean isValueThere = (cursor.getCount() > 0);
        cursor.close();
        return isValueThere;
    }

    /**
     * Returns true when any row carries the service code. Any exception from opening or querying
     * the database gives false instead of propagating.
     */
    public boolean checkServiceCode(int serviceCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM cart WHERE service_code =" + serviceCode, null);
            Log.d("cursor", "Cursor Count : " + cursor.getCount());
            boolean isValueThere = (cursor.getCount() > 0);
            cursor.close();
            return isValueThere;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes the caller's open database so pluseCart and minusCart reuse their handle. If several
     * rows share the product id, the loop keeps the last row's column 4; with no match it returns
     * 0.
     */
    public int getItemQuantity(int itemId, SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT  * FROM cart WHERE  product_id =" + itemId, null);
        int quantity = 0;
        while (cursor.moveToNext()) {
            quantity = cursor.getInt(4);
        }
        cursor.close();
        return quantity;
    }

    /**
     * Builds a map from product id to CartDetail by reading columns 0 to 6 in order. Rows with the
     * same product id overwrite one another, so the last one read wins. An empty table gives an
     * empty map, never null.
     */
    public HashMap<Integer, CartDetail> getCartData(){

            SQLiteDatabase database = this.getWritableDatabase();
            String query = "select *from " + "cart";
            HashMap<Integer, CartDetail> filterData = new HashMap<>();

            Cursor cursor = database.rawQuery(query,null);



            while (cursor.moveToNext()){
                int productId = cursor.getInt(0);
                CartDetail detail = new CartDetail(productId,cursor.getString(1),cursor.getString(2),
                        cursor.getDouble(3),cursor.getInt(4),cursor.getString(5),cursor.getInt(6));
                filterData.put(productId,detail);
            }
            cursor.close();

            return filterData;

    }

    /**
     * Returns -403 when the cart is empty. Otherwise returns the service_code column (6) of the
     * first row.
     */
    public int getServiceCodeFromCartData() {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + "cart";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int serviceCode = -403;
        Log.d("cursor", "Cursor Count : " + cursor.getCount());
        boolean isValueThere = (cursor.getCount() > 0);
        if (isValueThere) {
            // Only the first row is read, so service codes on any later rows do not affect the
            // result.
            if (cursor.moveToFirst()) {
                serviceCode = cursor.getInt(6);
            }
        }

        cursor.close();
        return serviceCode;
    }
    /**
     * Deletes every row but keeps the table, so later inserts work without recreating it.
     */
    public void deleteAllCartData(){
        SQLiteDatabase myDatabase = this.getWritableDatabase();
        myDatabase.delete("cart",null,null);
    }

}
