package com.mirolix.sabjilelo.sqlitedatabase.constant;

public class SqlDatabaseConstant {

    /**
     * Never assigned; it is only used to reach the static column names.
     */
    private static CartConstant cartConstant;
    public static final  int DATABASE_VERSION =1;
    public static final String CART_TABLE_NAME="cart";
    /**
     * The primary key is the id and name pair, so one product id can hold several rows if the
     * names differ.
     */
    public static final String CART_TABLE_QUARY="CREATE TABLE "+CART_TABLE_NAME+"("+
            cartConstant.PRODUCT_ID+" INTEGER,"+
            cartConstant.PROUDCT_NAME+" TEXT,"+
            cartConstant.PRODUCT_IMAGE_URL+" TEXT,"+
            cartConstant.PRODUCT_PRICE+" DOUBLE,"+
            cartConstant.ITEMQUANTITY+" INTEGER, "+
            cartConstant.PRODUCT_SIZE+" TEXT, "+
            cartConstant.SERVICE_CODE+" INTEGER, "+
            "PRIMARY KEY ("+cartConstant.PRODUCT_ID+","+cartConstant.PROUDCT_NAME+")"+
            ");";
}
