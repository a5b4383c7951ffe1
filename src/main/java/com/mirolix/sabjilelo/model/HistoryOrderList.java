/*
 * Serves only to hold the nested History type; the outer class has no members. Every History field
 * is a String, amounts and status included, so callers compare status with "1" rather than 1 and
 * parse subtotal, delivery_charge and grand_total before doing arithmetic. There are no setters;
 * the getters return the values as received.
 */
package com.mirolix.sabjilelo.model;

/**
 * Orders of the "Api/myOrders" reply.
 */
public class HistoryOrderList {

    /**
     * One placed order. Status is "0" pending, "1" delivered or "2" cancelled.
     */
    public static class History {
        private String id;
        private String uid;
        private String status;
        private String name;
        private String mobile;
        private String address;
        private String pin;
        private String payment_mode;
        private String subtotal;
        private String delivery_charge;
        private String grand_total;
        private String created_at;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getPin() {
            return pin;
        }

        public String getPayment_mode() {
            return payment_mode;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public String getDelivery_charge() {
            return delivery_charge;
        }

        public String getGrand_total() {
            return grand_total;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
