/*
 * Filled through one setter per field before it is written; orderId is the only value that can be
 * read back.
 */
package com.mirolix.sabjilelo.model;

import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;

import java.util.List;

/**
 * An order as it is written to the Firebase database, keyed by its order id.
 */
public class UserOrder {
    private String orderId;
    private String userId;
    private String address_id;
    private String shopId;
    private String paymentType;
    /**
     * The bill total is kept as a String, not a number.
     */
    private String totalBIllPay;
    /**
     * The order's lines, as CartDetail rows of the local cart.
     */
    private List<CartDetail> itemDetail;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setTotalBIllPay(String totalBIllPay) {
        this.totalBIllPay = totalBIllPay;
    }

    public void setItemDetail(List<CartDetail> itemDetail) {
        this.itemDetail = itemDetail;
    }
}
