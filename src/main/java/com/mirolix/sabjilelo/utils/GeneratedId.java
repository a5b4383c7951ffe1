/*
 * Makes order ids by appending the current epoch milliseconds to a prefix, e.g. "AB" followed by
 * those digits.
 */
package com.mirolix.sabjilelo.utils;

public class GeneratedId {

    public String generateOrderId(String shortName)
    {
        return shortName+getCurentDate();
    }
    public long getCurentDate()
    {
        return System.currentTimeMillis();
    }
}
