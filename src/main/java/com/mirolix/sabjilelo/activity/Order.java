/*
 * Holds a product id and quantity as two package-visible ints.
 */
package com.mirolix.sabjilelo.activity;

class Order {
    int product_id,qty;

    public Order(int product_id, int qty) {
        this.product_id = product_id;
        this.qty = qty;
    }
}
