/*
 * Final checkout step. onCreate reads the cart from CartDatabaseHelper, sums the item count and
 * the price, adds the stored delivery charge and shows both figures. Tapping the cash-on-delivery
 * row calls getOrderData(2). That method gathers address, profile and cart data from the
 * shared-preference helpers and posts a multipart form through RetrofitServerManager.Order. On
 * success it clears the cart, shows the done view and returns to MainActivity after one second; on
 * failure it shows the failure layout and leaves the cart as it was. getOrderData sends the list
 * filled in onCreate, so onCreate must run first.
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirolix.sabjilelo.MainActivity;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.model.UserOrder;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.sharedpreff.OrderAddressSaved;
import com.mirolix.sabjilelo.sharedpreff.OrderDetailJsonParse;
import com.mirolix.sabjilelo.sharedpreff.ProductCharargeSave;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;
import com.mirolix.sabjilelo.sharedpreff.UserSessionMaintain;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.constant.CartConstant;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;
import com.mirolix.sabjilelo.utils.GeneratedId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;

public class PaymentActivity extends AppCompatActivity {
    LinearLayout cashOneDelivery, orderDone;
    TextView totalPy, items;
    ProgressBar progressBar;
    ImageView orderDoneImage;
    RelativeLayout progressLayout;
    /**
     * A snapshot of the cart taken in onCreate. It is used both for the displayed totals and for
     * the order body, and is not re-read later.
     */
    List<CartDetail> list;
    CartDatabaseHelper cartDatabaseHelper;
    private static final String GOOGLE_TEZ_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";
    JsonObject responseDetailsJson = null;
    private static final int TEZ_REQUEST_CODE = 123;
     LinearLayout payment_faild_layout;
    boolean flag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        cartDatabaseHelper = new CartDatabaseHelper(this);
        // When checkServiceCode(CartConstant.BULK_SERVICE_CODE) is true, the total is hidden and the order is sent with
        // service code 200 instead of 100.
        flag= cartDatabaseHelper.checkServiceCode(CartConstant.BULK_SERVICE_CODE);
        // The map values are copied into a list. HashMap iteration order is not defined, so the
        // row order in the list is arbitrary.
        HashMap<Integer, CartDetail> allCartData = cartDatabaseHelper.getCartData();
        list = new ArrayList<>(allCartData.values());
        double amount, quantity, subTotal = 0;
        int items_count = 0;
        // Example: two rows, quantity 2 at 40 and quantity 1 at 30. This gives items_count 3 and
        // subTotal 2*40 + 1*30 = 110.
        for (CartDetail cartDetail : list) {
            items_count = items_count + cartDetail.getItemQuantity();
            quantity = cartDetail.getItemQuantity();
            amount = cartDetail.getProductPrice();
            subTotal = subTotal + (quantity * amount);
        }
        // Continuing the example, a stored delivery charge of 20 gives toPayAmount 130, shown as
        // "To pay 130.0" because the value is a double.
        double delivery_charge=new ProductCharargeSave(this).getDeliveryCharge();
        double toPayAmount=subTotal+delivery_charge;
        totalPy = findViewById(R.id.total_pay);
        items = findViewById(R.id.items);
        totalPy.setText("To pay "+toPayAmount);
        items.setText(items_count+" Items");

        if(flag){
           totalPy.setVisibility(View.GONE);
        }
        progressBar=findViewById(R.id.progress_bar);
        orderDoneImage=findViewById(R.id.order_done);
     progressLayout=findViewById(R.id.progress_bar_layout);
     LinearLayout linearLayoutGooglePay=findViewById(R.id.google_pay_layout);
     payment_faild_layout=findViewById(R.id.payment_faild_layout);

        LinearLayout linearLayoutCash=findViewById(R.id.cod_pay_layout);
        linearLayoutCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The 2 ends up only in the "paymentId" JSON property; the form always sends
                    // payment_mode "cod".
                    getOrderData(2) ;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
     orderDone=findViewById(R.id.order_done_layout);

    }

    /**
     * Builds two records of the order. One is a JSON object of cart, shop, user, address, total,
     * order id and payment id, which is only logged. The other is the multipart form that is
     * actually posted. The UserOrder object is filled but not used after this method builds it.
     */
    public void getOrderData(int paymentId) throws JSONException {
        progressLayout.setVisibility(View.VISIBLE);
        responseDetailsJson = new JsonObject();
        OrderDetailJsonParse orderDetailJsonParse = new OrderDetailJsonParse(this);
        OrderAddressSaved orderAddressSaved = new OrderAddressSaved(this);
        UserSessionMaintain userSessionMaintain = new UserSessionMaintain(this);
        GeneratedId orderId = new GeneratedId();
        // The order id is generated from the user's contact number and shared by the JSON and the
        // UserOrder object.
        String orderIdCreated = orderId.generateOrderId(userSessionMaintain.getContectNumber());
        // Replaces the empty object created above, so all the following properties are added to
        // the cart JSON returned by getCartProduct().
        responseDetailsJson = orderDetailJsonParse.getCartProduct();
        responseDetailsJson.addProperty("shopId", orderDetailJsonParse.getShopId());
        responseDetailsJson.addProperty("userId", userSessionMaintain.getContectNumber());
        responseDetailsJson.addProperty("userAddressId", orderAddressSaved.getAddressId());
        responseDetailsJson.addProperty("totalBIllPay", orderDetailJsonParse.getTotalPrice());
        responseDetailsJson.addProperty("orderId", orderIdCreated);
        responseDetailsJson.addProperty("paymentId", paymentId);

        List<Order> orderList = new ArrayList<>();
        UserOrder userOrder = new UserOrder();
        userOrder.setAddress_id(orderAddressSaved.getAddressId());
        userOrder.setItemDetail(list);
        userOrder.setPaymentType("cash");
        userOrder.setTotalBIllPay(orderDetailJsonParse.getTotalPrice() + "");
        userOrder.setShopId(orderDetailJsonParse.getShopId() + "");
        userOrder.setUserId(userSessionMaintain.getContectNumber());
        userOrder.setOrderId(orderIdCreated);
        // Each cart row becomes an Order of product id and quantity. Gson then turns the list into
        // a JSON array string that is sent as the "cart" form field.
        for (CartDetail c : list) {
            orderList.add(new Order(c.getProductId(), c.getItemQuantity()));
        }
        String mob;
        // If reading the mobile number from the saved address throws, the phone number from the
        // saved user profile is used instead.
        try {
            mob = orderAddressSaved.getMob();
        } catch (Exception e) {
            mob = new SaveProfileInformation(this).getUserProfile().getPhoneNumber();
        }

        String orderListJsonString = new Gson().toJson(orderList);
        // The service code starts as the normal value and switches to the bulk value only when the
        // cart held a bulk item at creation.
        int serviceCode = CartConstant.NORMAL_SERVICE_CODE;
        if(flag){
              serviceCode = CartConstant.BULK_SERVICE_CODE;
        }
        // The user id and name come from the saved profile, while mobile, address and pin come
        // from the selected address.
        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", "" + new SaveProfileInformation(this).getUserProfile().getId())
                .addFormDataPart("api_key", "YOUR_API_KEY")
                .addFormDataPart("mobile", mob)
                .addFormDataPart("service_code",String.valueOf(serviceCode))
                .addFormDataPart("address", orderAddressSaved.getAddress())
                .addFormDataPart("name", new SaveProfileInformation(this).getUserProfile().getName())
                .addFormDataPart("pin", orderAddressSaved.getPin())
                .addFormDataPart("payment_mode", "cod")
                .addFormDataPart("cart", orderListJsonString)
                .build();
        RetrofitServerManager retrofitServerManager = new RetrofitServerManager(this);
        retrofitServerManager.Order(formBody, new RetrofitServerManager.ICallbackLogin() {
            @Override
            public void callback(boolean success, String errorMsg) {
                if (success) {
                    // The cart is deleted before MainActivity is opened, so the next screen starts
                    // with an empty cart.
                    cartDatabaseHelper.deleteAllCartData();
                    orderDoneImage.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    orderDone.setVisibility(View.VISIBLE);
                    // The 1000 ms delay keeps the done view on screen for one second before
                    // navigating away.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs once the delay is over and opens the main activity
                            Toast.makeText(PaymentActivity.this, "Order Successfull", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(PaymentActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }, 1000);
                } else {
                    // On failure the failure layout is shown and the cart rows are kept, so the
                    // order can be placed again.
                    payment_faild_layout.setVisibility(View.VISIBLE);
                    Toast.makeText(PaymentActivity.this, "Order Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Logs the assembled JSON under the tag ORDERID. None of this object is part of the posted
        // form.
        Log.d("ORDERID", responseDetailsJson.toString());
    }

}
