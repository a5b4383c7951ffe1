/*
 * On the save button it takes the last fix the device already has, builds a SavedAddressResponce
 * from the form and that fix, sends it to Firebase, stores the place text and coordinates in
 * AddressSaved, and closes. No new location is requested, so a device with no cached fix cannot
 * save here. Form fields are read at click time and used as typed, empty ones included.
 */
package com.mirolix.sabjilelo.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.model.SavedAddressResponce;
import com.mirolix.sabjilelo.service.FirebaseSendData;
import com.mirolix.sabjilelo.sharedpreff.AddressSaved;
import com.mirolix.sabjilelo.utils.GeneratedId;

/**
 * Adds a delivery address at the device's last known location. With no known location nothing is
 * saved.
 */
public class AddressPickerWithMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_picker);
        findViewById(R.id.save_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so a fix gained while the screen is open is used on the next
                // try.
                Location location = getLastKnownLocation();
                if (location == null) {
                    Toast.makeText(AddressPickerWithMapActivity.this, "Location not available", Toast.LENGTH_SHORT).show();
                    return;
                }
                String place = text(R.id.address_location);
                // The address id comes from GeneratedId with the "AD" prefix; one location object
                // supplies the coordinates for both the remote and the local copy.
                SavedAddressResponce address = new SavedAddressResponce(new GeneratedId().generateOrderId("AD"),
                        text(R.id.address_name), text(R.id.address_house), place, text(R.id.address_pin),
                        text(R.id.address_contact), location.getLatitude(), location.getLongitude());
                new FirebaseSendData(AddressPickerWithMapActivity.this).sendAddress(address);
                new AddressSaved(AddressPickerWithMapActivity.this).addressSave(place, location.getLatitude(), location.getLongitude());
                finish();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first; the network provider is used only when GPS has no cached fix.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
