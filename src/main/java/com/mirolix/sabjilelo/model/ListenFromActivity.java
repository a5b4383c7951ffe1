/*
 * Callback with one method that passes a search query string to whatever implements it.
 */
package com.mirolix.sabjilelo.model;

public interface ListenFromActivity {
    public void doSearchInFragment(String seatchQuery);
}
