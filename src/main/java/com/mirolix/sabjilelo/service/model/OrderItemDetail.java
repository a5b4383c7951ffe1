package com.mirolix.sabjilelo.service.model;

/**
 * One item of an order, from output.order_product of the order details reply.
 */
public class OrderItemDetail {
    private String product_name;
    private String product_image;
    private String product_qty;
    private String product_unit;

    public String getProductName() {
        return product_name;
    }

    public String getProductImage() {
        return product_image;
    }

    public String getProductQty() {
        return product_qty;
    }

    public String getProductUnit() {
        return product_unit;
    }
}
