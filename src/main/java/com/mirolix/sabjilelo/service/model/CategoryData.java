package com.mirolix.sabjilelo.service.model;

/**
 * One home category, as the server sends it under output.category.
 */
public class CategoryData {
    private int id;
    private String name;

    public CategoryData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
