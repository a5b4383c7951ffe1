/*
 * Combines a product's listing data with mutable cart state: quantity and serviceCode have
 * setters, and everything else is fixed at construction. serviceCode stays 0 until setServiceCode
 * is called.
 */
package com.mirolix.sabjilelo.model;

/**
 * A product row of the shop lists, with its cart quantity and the service code (100 normal, 200
 * bulk) that its cart lines get.
 */
public class Product {
    private int id;
    private String name;
    private String image;
    /**
     * Stored, but there is no getter for it.
     */
    private String weight;
    /**
     * HomePageFragment passes the product's main_price here, and the amount of its first price
     * entry as price.
     */
    private double mainprice;
    /**
     * The quantity in the cart, not stock; HomePageFragment replaces the constructor's value with
     * the cart line's quantity or 0.
     */
    private int quantity;
    private double price;
    private String unitName;
    private int serviceCode;

    public Product(int id, String name, String image, String weight, double mainprice, int quantity, double price, String unitName) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.weight = weight;
        this.mainprice = mainprice;
        this.quantity = quantity;
        this.price = price;
        this.unitName = unitName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getMainprice() {
        return mainprice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }
}
