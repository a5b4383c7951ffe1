/*
 * Lets the user choose a delivery address before payment. Saved addresses are fetched through
 * FirebaseGetData and shown in a list, and a separate row opens the map picker to add a new one.
 * The continue button does not read the list. It reads the selected address id from
 * OrderAddressSaved storage. With no stored id it only shows a toast; otherwise data() attaches
 * the stored coordinates to the cart JSON from OrderDetailJsonParse, and PaymentActivity is
 * opened.
 */
package com.mirolix.sabjilelo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.adapter.OrderAddressSavedAdapter;
import com.mirolix.sabjilelo.map.AddressPickerWithMapActivity;
import com.mirolix.sabjilelo.model.SavedAddressResponce;
import com.mirolix.sabjilelo.service.FirebaseGetData;
import com.mirolix.sabjilelo.sharedpreff.OrderAddressSaved;
import com.mirolix.sabjilelo.sharedpreff.OrderDetailJsonParse;
import com.mirolix.sabjilelo.sharedpreff.UserSessionMaintain;

import java.util.List;

public class OrderAddressActivity extends AppCompatActivity {
    RecyclerView recyclerViewSavedAddress;
    Button contituneWithThisAddress;
    LinearLayout addNewAddressLayout;
    JsonObject responseDetailsJson;
    ProgressDialog progressDialog;
    /**
     * Assigned anew on every continue click. data() reads it without creating it, so data() must
     * only run after the click handler has set this field.
     */
    OrderAddressSaved orderAddressSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address);
        contituneWithThisAddress = findViewById(R.id.countitune_with_this_address);
        addNewAddressLayout = findViewById(R.id.add_new_address_layout);
        recyclerViewSavedAddress = findViewById(R.id.recyclerview_saved_address);
        recyclerViewSavedAddress.setLayoutManager(new LinearLayoutManager(this));
        UserSessionMaintain userSessionMaintain = new UserSessionMaintain(this);
        userSessionMaintain.getContectNumber();
        // The fetch completes through a callback, so the list stays empty until the success
        // callback sets an adapter.
        getSavedAddressByUserId(recyclerViewSavedAddress);
        contituneWithThisAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderAddressSaved = new OrderAddressSaved(OrderAddressActivity.this);
                // A null id means no address has been stored yet, so the user stays on this
                // screen.
                if (orderAddressSaved.getAddressId() == null) {
                    Toast.makeText(OrderAddressActivity.this, "Please select address ", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        // If building the JSON throws JsonIOException, it is only printed and the
                        // payment screen still opens.
                        data();
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    }
                    Intent intent=new Intent(OrderAddressActivity.this,PaymentActivity.class);
                    startActivity(intent);
                }
            }
        });
        addNewAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderAddressActivity.this, AddressPickerWithMapActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * On success the whole returned list goes straight into a new OrderAddressSavedAdapter. The
     * error callback does nothing, so on failure the list keeps no adapter and shows no rows.
     */
    private void getSavedAddressByUserId(final RecyclerView recyclerViewSavedAddress) {
        FirebaseGetData firebaseGetData = new FirebaseGetData(this);
        firebaseGetData.getSavedAddress(new FirebaseGetData.onSuccessListnerSavedAddress() {
            @Override
            public void success(List<SavedAddressResponce> savedAddressResponces) {
                OrderAddressSavedAdapter orderAddressSavedAdapter = new OrderAddressSavedAdapter(OrderAddressActivity.this, savedAddressResponces);
                recyclerViewSavedAddress.setAdapter(orderAddressSavedAdapter);
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    /**
     * Builds a one-element array such as [{"latitude":..,"longitude":..}] from the stored address
     * and adds it under the key "latlong" to the object returned by getCartProduct(). The result
     * is kept in responseDetailsJson.
     */
    public void data() throws JsonIOException {

        OrderDetailJsonParse orderDetailJsonParse = new OrderDetailJsonParse(this);
        responseDetailsJson = orderDetailJsonParse.getCartProduct();

        JsonObject jsonObject = new JsonObject();
        JsonArray jsonElements = new JsonArray();
        try {
            jsonObject.addProperty("latitude", orderAddressSaved.getLaltiude());
            jsonObject.addProperty("longitude", orderAddressSaved.getLongitude());
            // The array always holds exactly this one coordinate object.
            jsonElements.add(jsonObject);
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
        try {
            responseDetailsJson.add("latlong", jsonElements);
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
    }
}
