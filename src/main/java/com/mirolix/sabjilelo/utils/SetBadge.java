/*
 * Shows the cart's total item count in a badge view, reading every cart row through the database
 * helper and summing quantities; an empty cart hides the badge.
 */
package com.mirolix.sabjilelo.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;

import java.util.HashMap;
import java.util.Map;

public class SetBadge {

    Context context;

    public SetBadge(Context context) {
        this.context = context;
    }
    public void setupBadge(TextView txtCartBadge) {

        // Counts units, not distinct products: two rows with quantities 3 and 2 give 5.
        int cartSize = getTotalItem();

        if (txtCartBadge != null) {
            if (cartSize == 0) {
                if (txtCartBadge.getVisibility() != View.GONE) {
                    txtCartBadge.setVisibility(View.GONE);
                }
            } else {
                // Capped so the badge never shows more than two digits, e.g. a total of 150
                // displays 99.
                txtCartBadge.setText(String.valueOf(Math.min(cartSize, 99)));
                if (txtCartBadge.getVisibility() != View.VISIBLE) {
                    txtCartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    public int getTotalItem() {
        // Builds a fresh helper, so every call rereads the stored cart.
        CartDatabaseHelper cartDatabaseHelper=new CartDatabaseHelper(context);
        HashMap<Integer, CartDetail> cartData = cartDatabaseHelper.getCartData();
        int sum=0;
        if(cartData.size()>0){
            for(Map.Entry<Integer,CartDetail> e: cartData.entrySet()){
                sum+=e.getValue().getItemQuantity();
            }
        }
        return sum;
    }
}
