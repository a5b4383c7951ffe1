/*
 * Column names for the cart table, shared by the schema and the model, plus two integer service
 * codes, 100 and 200, for the service_code column.
 */
package com.mirolix.sabjilelo.sqlitedatabase.constant;

public class CartConstant {
    public static final String PRODUCT_ID="product_id";
    public static final  String PROUDCT_NAME="product_name";
    public static final  String PRODUCT_IMAGE_URL="product_image_url";
    public static final  String PRODUCT_PRICE="price";
    public static final  String ITEMQUANTITY="quantity";
    public static final  String PRODUCT_SIZE="size";
    public static final  String SERVICE_CODE="service_code";
    public static final  int NORMAL_SERVICE_CODE=100;
    public static final  int BULK_SERVICE_CODE=200;
}
