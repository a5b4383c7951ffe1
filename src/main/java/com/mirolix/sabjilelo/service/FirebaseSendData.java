/*
 * Writes to the Firebase Realtime Database: a user's token record, a saved address and an order.
 * Records are keyed by uid, by phone number plus address id, and by order id, so a second write
 * with the same key replaces the first. Only sendOrder reports its outcome, as a numeric code; the
 * other two writes are not acknowledged.
 */
package com.mirolix.sabjilelo.service;

import android.content.Context;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mirolix.sabjilelo.model.SavedAddressResponce;
import com.mirolix.sabjilelo.model.UserOrder;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;
import com.mirolix.sabjilelo.sharedpreff.UserSessionMaintain;

public class FirebaseSendData {
    private DatabaseReference mDatabase;
    Context context;

    public FirebaseSendData(Context context) {
        this.context = context;
        mDatabase = FirebaseDatabase.getInstance().getReference();

    }


    /**
     * Both values go under users/<uid>, and the uid is also written as the mobile_number value.
     */
    public void sendData(String uid, String token) {
        mDatabase.child("users").child(uid).child("mobile_number").setValue(uid);
        mDatabase.child("users").child(uid).child("token").setValue(token);
    }

    public void sendAddress(SavedAddressResponce savedAddressResponce) {
        SaveProfileInformation saveProfileInformation = new SaveProfileInformation(context);
        String contactNumber = saveProfileInformation.getUserProfile().getPhoneNumber();
        // setValue at the address id replaces any address already saved with that id, so saving it
        // again edits it rather than adding a duplicate; the phone number comes from the stored
        // profile.
        mDatabase.child("saved_address").child(contactNumber).child(savedAddressResponce.getAddressId()).setValue(savedAddressResponce);
    }

    public void sendOrder(UserOrder order, onSuccessListnerOrder onSuccessListnerOrder) {
        UserSessionMaintain userSessionMaintain = new UserSessionMaintain(context);
        String contectNumber = userSessionMaintain.getContectNumber();
      // The order is stored at order/<orderId>, and an existing order with that id is overwritten.
      mDatabase.child("order").child(order.getOrderId()).setValue(order, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                // Both outcomes go through success(): 400 when Firebase reports an error and 200
                // otherwise, so callers must branch on the code.
                if (error != null) {
                    onSuccessListnerOrder.success(400,"Data could not be saved");

                    System.out.println("Data could not be saved " + error.getMessage());
                } else {
                    onSuccessListnerOrder.success(200,"Data saved successfully.");
                    System.out.println("Data saved successfully.");
                }
            }
        });


    }

    /**
     * responceCode is 200 or 400 from sendOrder; message is a fixed English sentence.
     */
    public interface onSuccessListnerOrder {
        void success(int responceCode,String message);
    }
}
