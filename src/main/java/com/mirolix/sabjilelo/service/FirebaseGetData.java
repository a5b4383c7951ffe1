/*
 * Reads data from the root of the Firebase Realtime Database: products, the service and delivery
 * charges, the user's saved addresses and a configured base URL. Every read uses
 * addValueEventListener, so a callback runs once with the current data and again after each change
 * to that node. getAllProduct also starts the charge listener, which stores the two charges
 * through ProductCharargeSave instead of returning them. The saved-address read uses the phone
 * number from the stored profile as its key, so a profile must already be saved.
 */
package com.mirolix.sabjilelo.service;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mirolix.sabjilelo.model.Product;
import com.mirolix.sabjilelo.model.SavedAddressResponce;
import com.mirolix.sabjilelo.sharedpreff.ProductCharargeSave;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;

import java.util.ArrayList;
import java.util.List;

public class FirebaseGetData {
    /**
     * Root reference; each read below goes to a child path beneath it.
     */
    private DatabaseReference mDatabase;
    Context context;

    public FirebaseGetData(Context context) {
        this.context = context;
        mDatabase = FirebaseDatabase.getInstance().getReference();

    }

    public void getAllProduct(onSuccessListner onSuccessListner) {
        // The same List object is refilled and passed to the listener on every change, so a caller
        // that keeps it will see its contents replaced later.
        List<Product> list = new ArrayList<>();
        mDatabase.child("product").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each change brings every product again, so the list is refilled.
                list.clear();
                for (DataSnapshot data : snapshot.getChildren()) {
                    // Firebase maps each child node onto Product by matching property names; each
                    // direct child of "product" becomes one list entry.
                    Product product = data.getValue(Product.class);
                    list.add(product);
                }
                onSuccessListner.success(list);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                onSuccessListner.error(error.toString());
            }
        });
        // The charge listener starts at once, without waiting for products to load, and each call
        // to getAllProduct registers one more pair of listeners.
        getServiceCharge();
    }


    public void getServiceCharge() {
        // Listens to the node "service_charge/1"; appending "" turns the number 1 into the key
        // "1".
        mDatabase.child("service_charge").child(1 +"").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ProductCharargeSave productCharargeSave = new ProductCharargeSave(context);
                // Values are converted with toString and then parsed, so 40 stored as a number and
                // "40" stored as text both give 40; a missing child gives null, and the toString
                // call then throws inside this callback.
                int delivery_charge = Integer.parseInt(snapshot.child("delivery_charge").getValue().toString());
                int service_charge = Integer.parseInt(snapshot.child("service_charge").getValue().toString());
                // The stored charges are cleared before the new pair is written, so each change to
                // the node leaves one current pair.
                productCharargeSave.userClearSession();
                // Argument order is service charge first, then delivery charge.
                productCharargeSave.addCharge(service_charge,delivery_charge);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    public void getSavedAddress(onSuccessListnerSavedAddress onSuccessListner) {
        SaveProfileInformation saveProfileInformation = new SaveProfileInformation(context);

        List<SavedAddressResponce> list = new ArrayList<>();
        // Path is saved_address/<phone number>/<address id>; every address under the phone number
        // is read as one SavedAddressResponce.
        mDatabase.child("saved_address").child(saveProfileInformation.getUserProfile().getPhoneNumber()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each change brings every saved address again, so the list is refilled.
                list.clear();
                for (DataSnapshot data : snapshot.getChildren()) {
                    SavedAddressResponce savedAddress = data.getValue(SavedAddressResponce.class);
                    list.add(savedAddress);
                }
                onSuccessListner.success(list);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                onSuccessListner.error(error.toString());
            }
        });
    }

    public void getBaseUrl(onSuccessListnerBaseUrl onSuccessListnerBaseUrl){
        mDatabase.child("uiconfig").child("base_url").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // For a text node this is the URL itself; a missing node makes getValue() null,
                // and toString then throws.
                String value = snapshot.getValue().toString();
                Log.d("base_url",value);
                onSuccessListnerBaseUrl.success(value,true);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Cancellation comes through success() with a null URL and false, so callers must
                // check the flag, not only the string.
                onSuccessListnerBaseUrl.success(null,false);

            }
        });
    }

    /**
     * success receives the whole refilled list after each change; error receives the
     * DatabaseError's text.
     */
    public interface onSuccessListner{
        void success(List<Product> products);
        void error(String error);
    }
    public interface onSuccessListnerSavedAddress{
        void success(List<SavedAddressResponce> addresses);
        void error(String error);
    }
    /**
     * One method covers both outcomes: a URL with true when loaded, null with false when
     * cancelled.
     */
    public interface onSuccessListnerBaseUrl{
        void success(String data,boolean success);

    }
}
