/*
 * Cart database version and the CREATE TABLE statement built from the column names.
 */
package com.mirolix.sabjilelo.sqlitedatabase.constant;

public class SqlDatabaseConstant {

    public static final  int DATABASE_VERSION =1;
    public static final String CART_TABLE_NAME="cart";
    /**
     * Product id and name form a composite key, so SQLite rejects a plain insert that repeats
     * both, while one id may appear with other names.
     */
    public static final String CART_TABLE_QUARY="CREATE TABLE "+CART_TABLE_NAME+"("+
            CartConstant.PRODUCT_ID+" INTEGER,"+
            CartConstant.PROUDCT_NAME+" TEXT,"+
            CartConstant.PRODUCT_IMAGE_URL+" TEXT,"+
            CartConstant.PRODUCT_PRICE+" DOUBLE,"+
            CartConstant.ITEMQUANTITY+" INTEGER, "+
            CartConstant.PRODUCT_SIZE+" TEXT, "+
            CartConstant.SERVICE_CODE+" INTEGER, "+
            "PRIMARY KEY ("+CartConstant.PRODUCT_ID+","+CartConstant.PROUDCT_NAME+")"+
            ");";
}
