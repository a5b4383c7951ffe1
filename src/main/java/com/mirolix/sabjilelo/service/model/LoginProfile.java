package com.mirolix.sabjilelo.service.model;

/**
 * The user's profile, the "output" of the login reply.
 */
public class LoginProfile {
    private int id;
    private String name;
    private String mobile;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return mobile;
    }
}
