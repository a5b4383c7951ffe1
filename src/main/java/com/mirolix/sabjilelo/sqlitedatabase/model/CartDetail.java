/*
 * Plain value object for one cart row, mirroring the cart table's seven columns; all fields are
 * set once through the constructor, and only the service code can be changed afterwards.
 */
package com.mirolix.sabjilelo.sqlitedatabase.model;

public class CartDetail {

    private int productId;
    private String productName;
    private String productImageUrl;
    private double productPrice;
    private int itemQuantity;
    private String productSize;
    private int serviceCode;


    /**
     * Arguments follow the table's column order; price is a double and quantity an int, matching
     * the DOUBLE and INTEGER columns.
     */
    public CartDetail(int productId, String productName, String productImageUrl, double productPrice, int itemQuantity, String productSize,int serviceCode) {
        this.productId = productId;
        this.productName = productName;
        this.productImageUrl = productImageUrl;
        this.productPrice = productPrice;
        this.itemQuantity = itemQuantity;
        this.productSize = productSize;
        this.serviceCode = serviceCode;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public String getProductSize() {
        return productSize;
    }
    public int getServiceCode() {
        return serviceCode;
    }

    /**
     * The only setter, letting a row's service code change, e.g. from 100 to 200, without
     * rebuilding the object.
     */
    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }
}
