/*
 * Shows the cart stored in the local database, totals it with the saved delivery charge and starts
 * checkout. cartViewActivity reads the cart map keyed by product id and fills the list through
 * CartViewAdapter. It also builds a JSON object whose products array lists productId and quantity
 * per entry, plus the bill fields. On Continue it either stores the JSON and total and opens
 * OrderAddressActivity, or opens LoginActivity when there is no session. A cart holding the bulk
 * service code hides the bill details, toolbar item and pay total, and an empty cart shows a
 * separate layout leading back to MainActivity.
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirolix.sabjilelo.MainActivity;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.adapter.CartViewAdapter;
import com.mirolix.sabjilelo.sharedpreff.OrderAddressSaved;
import com.mirolix.sabjilelo.sharedpreff.OrderDetailJsonParse;
import com.mirolix.sabjilelo.sharedpreff.ProductCharargeSave;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.constant.CartConstant;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CartViewActivity extends AppCompatActivity {
    TextView totalCartItem, totalAmountPay, billDetailTotalItemPrice, billDetailDeliveryCharge, billDetailTotalPay, billDetailTotalSaving;
    RecyclerView recyclerViewCartItemShow;
    Button contitune, emptyCartGoShop;
    RelativeLayout cartViewDetailRelativeLayout, emptyCartViewRelativeLayout;
    CartDatabaseHelper cartDatabaseHelper;
    /**
     * Read from ProductCharargeSave each time cartViewActivity runs; it is an int, so it joins the
     * double total as a whole number.
     */
    int deliveryCharge;
    TextView serviceName;
    ImageView serviceImage;
    Intent intent;
    TextView toot_bar_item;
LinearLayout bill_detail_layout;

    /**
     * True when checkServiceCode finds the bulk service code in the cart; it switches both this
     * screen and the adapter to bulk mode.
     */
    boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_view);
// Created first, since the bulk check below and cartViewActivity both query it.
cartDatabaseHelper=new CartDatabaseHelper(this);

        serviceName = findViewById(R.id.service_name);

        // Built once here and launched by the Continue button when the user has a session.
        intent = new Intent(CartViewActivity.this, OrderAddressActivity.class);
        check = cartDatabaseHelper.checkServiceCode(CartConstant.BULK_SERVICE_CODE);
        toot_bar_item = findViewById(R.id.toot_bar_item);
        bill_detail_layout=findViewById(R.id.bill_detail_layout);

        if (check){
            bill_detail_layout.setVisibility(View.GONE);
        }
        if (check) {
            serviceName.setText("Vagitable (Bulk Order)");
            toot_bar_item.setVisibility(View.GONE);
        }
        // The layout manager is set here; the adapter is attached only in the non-empty branch of
        // cartViewActivity.
        recyclerViewCartItemShow=findViewById(R.id.recycler_view_cart_item_show);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerViewCartItemShow.setLayoutManager(linearLayoutManager);

        try {
            cartViewActivity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cartViewActivity() throws JSONException {
        deliveryCharge = new ProductCharargeSave(this).getDeliveryCharge();

        cartViewDetailRelativeLayout = findViewById(R.id.cart_view_detail_layout);
        emptyCartViewRelativeLayout = findViewById(R.id.empty_cart_view_layout);

        // Keys are product ids and values are the cart rows; a size of zero takes the empty-cart
        // branch.
        final HashMap<Integer, CartDetail> allCartData = cartDatabaseHelper.getCartData();

        if (allCartData.size() > 0) {
            final JsonObject responseDetailsJson = new JsonObject();
            final JsonArray responseProductArray = new JsonArray();
            cartViewDetailRelativeLayout.setVisibility(View.VISIBLE);
            emptyCartViewRelativeLayout.setVisibility(View.GONE);
            int totalItem = 0;
            double totalPriceDefault = 0, totalPrice = 0.0;

            List<CartDetail> productDetailsArrayList = new ArrayList<>();

            // HashMap order is unspecified, so list rows and JSON entries follow no fixed order,
            // though both use the same order.
            Iterator it = allCartData.entrySet().iterator();
            while (it.hasNext()) {
                JsonObject jsonObject_products = new JsonObject();

                Map.Entry pair = (Map.Entry) it.next();

                jsonObject_products.addProperty("productId", (Number) pair.getKey());
                jsonObject_products.addProperty("quantity", ((CartDetail) pair.getValue()).getItemQuantity());
                responseProductArray.add(jsonObject_products);

                System.out.println(pair.getKey() + " : " + pair.getValue());

                // The item count sums quantities, not rows: quantities 3 and 2 give 5, shown as "5
                // Item, ".
                totalItem += (((CartDetail) pair.getValue()).getItemQuantity());
                // The price is a double, so the total keeps its fraction: 3 × 40.0 + 2 × 25.0 =
                // 170.0.
                totalPriceDefault += ((CartDetail) pair.getValue()).getItemQuantity() * (((CartDetail) pair.getValue()).getProductPrice());
                productDetailsArrayList.add((CartDetail) pair.getValue());
            }
            responseDetailsJson.add("products", responseProductArray);

            CartViewAdapter cartViewAdapter = new CartViewAdapter(this, productDetailsArrayList, check);
            recyclerViewCartItemShow.setAdapter(cartViewAdapter);
            // Adds the int delivery charge to the double subtotal, e.g. 170.0 + 30 = 200.0, and
            // the result prints with its fraction as "To Pay Rs: 200.0".
            totalPrice = deliveryCharge + totalPriceDefault;

            totalCartItem = findViewById(R.id.total_cart_items);
            totalCartItem.setText(totalItem + " Item, ");
            totalAmountPay = findViewById(R.id.total_amount_pay);
            // In bulk mode the pay total is hidden, but its text is still set.
            if (check){
                totalAmountPay.setVisibility(View.GONE);
            }
            totalAmountPay.setText("To Pay Rs: " + totalPrice);
            billDetailTotalItemPrice = findViewById(R.id.bill_details_total_item_price);
            billDetailTotalItemPrice.setText(totalPriceDefault + " ");
            billDetailDeliveryCharge = findViewById(R.id.bill_details_delivery_charge);
            billDetailDeliveryCharge.setText(deliveryCharge + "");
            billDetailTotalPay = findViewById(R.id.bill_details_total_price);
            billDetailTotalPay.setText(totalPrice + " ");

            billDetailTotalSaving = findViewById(R.id.bill_details_tatal_saving);

            contitune = findViewById(R.id.countitune);

            // totalPrice is assigned twice, so it is not effectively final; this copy lets the
            // click listener capture it.
            final double finalTotalPrice = totalPrice;
            contitune.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveProfileInformation saveProfileInformation = new SaveProfileInformation(CartViewActivity.this);

                    // Without a session the cart is not saved, and the user goes to LoginActivity
                    // instead.
                    if (saveProfileInformation.checkSession()) {
                        OrderDetailJsonParse orderDetailJsonParse = new OrderDetailJsonParse(CartViewActivity.this);
                        // Earlier order detail is cleared before this cart's JSON and its total,
                        // delivery charge included, are stored.
                        orderDetailJsonParse.clearOrderJsonDetail();
                        orderDetailJsonParse.saveCartProduct(responseDetailsJson);

                        orderDetailJsonParse.saveCartTotalPrice(finalTotalPrice);

                        Log.d("DetailsOf", responseDetailsJson.toString());
                        OrderAddressSaved orderAddressSaved = new OrderAddressSaved(CartViewActivity.this);
                        // The saved address is cleared every time checkout continues, before
                        // OrderAddressActivity opens.
                        orderAddressSaved.clearAddress();
                        startActivity(intent);
                    } else {
                        // This local Intent shadows the field that targets OrderAddressActivity.
                        Intent intent = new Intent(CartViewActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });

        } else {
            cartViewDetailRelativeLayout.setVisibility(View.GONE);
            emptyCartViewRelativeLayout.setVisibility(View.VISIBLE);

            emptyCartGoShop = findViewById(R.id.empty_cart_go_to_shop);

            emptyCartGoShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This activity is not finished here, so it stays on the back stack under
                    // MainActivity.
                    Intent intent = new Intent(CartViewActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, rather than returning to
        // whatever screen opened the cart.
        startActivity(new Intent(CartViewActivity.this, MainActivity.class));
        finish();
    }
}
