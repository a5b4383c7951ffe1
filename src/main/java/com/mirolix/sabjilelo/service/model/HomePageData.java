package com.mirolix.sabjilelo.service.model;

import java.util.List;

/**
 * One product of the home and search replies, with its category and its price list.
 */
public class HomePageData {
    private int id;
    private String name;
    private String main_image;
    private int status;
    private int category_id;
    private double main_price;
    private List<PriceList> price_list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMain_image() {
        return main_image;
    }

    public int getStatus() {
        return status;
    }

    public int getCategory_id() {
        return category_id;
    }

    public double getMain_price() {
        return main_price;
    }

    public List<PriceList> getPriceList() {
        return price_list;
    }

    /**
     * One price entry: the amount for one unit of unit_name.
     */
    public static class PriceList {
        private double amount;
        private String unit_name;

        public double getAmount() {
            return amount;
        }

        public String getUnit_name() {
            return unit_name;
        }
    }
}
