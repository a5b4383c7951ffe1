/*
 * Shows saved delivery addresses with a radio button each, and keeps at most one row checked.
 * Tapping the radio or the row calls selectAddress. It records the adapter position in
 * mSelectedItem, rebinds all rows so only that position is checked, and stores the chosen address
 * in OrderAddressSaved after clearing the previous one.
 */
package com.mirolix.sabjilelo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.model.SavedAddressResponce;
import com.mirolix.sabjilelo.sharedpreff.OrderAddressSaved;

import java.util.List;

public class OrderAddressSavedAdapter extends RecyclerView.Adapter<OrderAddressSavedAdapter.OrderAddressSavedViewHolder> {

    private Context mCtx;
    private List<SavedAddressResponce> savedAddressList;

    /**
     * -1 means nothing is selected, so no row is checked before the first tap. The field is
     * public, so a caller can preset it.
     */
    public int mSelectedItem = -1;

    public OrderAddressSavedAdapter(Context mCtx, List<SavedAddressResponce> savedAddressList) {
        this.mCtx = mCtx;
        this.savedAddressList = savedAddressList;
    }

    @Override
    public OrderAddressSavedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_order_address_show, null);
        return new OrderAddressSavedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderAddressSavedViewHolder holder, final int position) {

        SavedAddressResponce savedAddress = savedAddressList.get(position);

        holder.name.setText(savedAddress.getName());
        holder.flateOrBuildingOrStreet.setText(savedAddress.getHouseNumber());
        holder.orderLocation.setText(savedAddress.getLocation());
        // The country text is fixed and is not read from the address.
        holder.countryName.setText("India");
        holder.contactNumber.setText(savedAddress.getContactNumber());

        // The edit icon gets a listener whose body is empty.
        holder.editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        // Each bind recomputes the check from mSelectedItem, so a recycled row never keeps an
        // earlier row's check.
        holder.chooseAddress.setChecked(position == mSelectedItem);

    }

    @Override
    public int getItemCount() {
        return savedAddressList.size();
    }

    class OrderAddressSavedViewHolder extends RecyclerView.ViewHolder {
        RadioButton chooseAddress;
        TextView name, flateOrBuildingOrStreet, orderLocation, countryName, contactNumber;
        ImageView editAddress;
        LinearLayout addressLayout;

        public OrderAddressSavedViewHolder(View itemView) {
            super(itemView);
            chooseAddress = itemView.findViewById(R.id.choose_address_radio);
            name = itemView.findViewById(R.id.name);
            flateOrBuildingOrStreet = itemView.findViewById(R.id.flate_or_building_or_street);
            orderLocation = itemView.findViewById(R.id.order_location);
            countryName = itemView.findViewById(R.id.country_name);
            contactNumber = itemView.findViewById(R.id.contact_number);
            editAddress = itemView.findViewById(R.id.edit_address);
            addressLayout = itemView.findViewById(R.id.address_layout);

            // Listeners are attached once per inflated row, so they read the position at click
            // time rather than at bind time.
            chooseAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAddress();
                }
            });

            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAddress();
                }
            });
        }

        /**
         * The position is read before notifyDataSetChanged, and the list lookup after it still
         * uses that stored index.
         */
        public void selectAddress(){

                mSelectedItem = getAdapterPosition();

                notifyDataSetChanged();

                SavedAddressResponce obj = savedAddressList.get(mSelectedItem);

                OrderAddressSaved orderAddressSaved = new OrderAddressSaved(mCtx);
                // Clearing before saving leaves only the latest choice in the preferences. The pin
                // code is turned into a String by concatenation.
                orderAddressSaved.clearAddress();
                orderAddressSaved.addressSave(obj.getAddressId(),obj.getLocation(),obj.getLatitude(),obj.getLongitude(),obj.getName(),""+obj.getPinCode(),obj.getContactNumber());

                Log.d("radi button",obj.getContactNumber()+obj.getName());
        }
    }
}
