/*
 * Lists history orders, maps each status code to a label and lets a pending order be cancelled.
 * Tapping a row serializes the order with Gson and opens OrderDetailsActivity with it under the
 * "ORDER" extra. The cancel button calls RetrofitServerManager.getOderCancel, and its callback
 * shows the server message. On success, the callback removes the order from the shared list and
 * rebinds all rows.
 */
package com.mirolix.sabjilelo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.activity.OrderDetailsActivity;
import com.mirolix.sabjilelo.model.HistoryOrderList;
import com.mirolix.sabjilelo.service.RetrofitServerManager;

import java.util.List;

public class OnGoingViewAdapter extends RecyclerView.Adapter<OnGoingViewAdapter.OnGoingViewHolder> {

    private Context mCtx;
    /**
     * Held by reference, so a successful cancel also removes the entry from the caller's list.
     */
    List<HistoryOrderList.History> historyOrderLists;

    public OnGoingViewAdapter(Context mCtx, List<HistoryOrderList.History> historyOrderLists) {
        this.mCtx = mCtx;
        this.historyOrderLists = historyOrderLists;
    }


    @Override
    public OnGoingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_order_status, null);
        return new OnGoingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OnGoingViewHolder holder, final int position) {
        final HistoryOrderList.History order = historyOrderLists.get(position);

        // "0" maps to Pending, "1" to Delivered, "2" to Cancel and any other code to "-".
        String status = order.getStatus().equals("0") ? "Pending" :
                order.getStatus().equals("1") ? "Delivered" :
                        order.getStatus().equals("2") ? "Cancel" : "-";


        holder.orderStatus.setText(status);

        // delivet_charge shows the grand total with an "Rs" prefix, so 250 shows "Rs250".
        // grand_total shows the subtotal.
        holder.delivet_charge.setText("Rs" + order.getGrand_total() );
        // The raw creation time fills both the slot view and the date view, with no formatting.
        holder.deliverySlot.setText("" + order.getCreated_at());
        holder.orderId.setText("" + order.getUid());
        holder.grand_total.setText("" + order.getSubtotal());
        holder.orderDate.setText("" + order.getCreated_at());


        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fullHistory = new Intent(mCtx, OrderDetailsActivity.class);
                // The order travels as a JSON string, so the details screen has to parse it back
                // into the same History shape.
                fullHistory.putExtra("ORDER", new Gson().toJson(order));
                mCtx.startActivity(fullHistory);
            }
        });


        // Only pending orders can be cancelled
        if (order.getStatus().equals("0")) {
            // Both branches set visibility, so a recycled row does not keep a cancel button from a
            // pending order.
            holder.cancleOrder.setVisibility(View.VISIBLE);
        } else {
            holder.cancleOrder.setVisibility(View.GONE);
        }

        holder.cancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cancel request sends the order's id, not the uid shown on the row.
                new RetrofitServerManager(mCtx).getOderCancel(order.getId(), new RetrofitServerManager.ICallbackOrderCancle() {
                    @Override
                    public void callback(boolean status, String message) {
                        // The server message is always shown. Only on success is this row's order
                        // removed from the list, followed by a rebind of all rows.
                        Toast.makeText(mCtx,message+" ",Toast.LENGTH_SHORT).show();
                        if (status){
                            // The order is removed by object, not by position, so the right entry
                            // is found even if rows shifted before the callback arrived.
                            historyOrderLists.remove(order);
                            notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return historyOrderLists.size();
    }

    /**
     * Returns the input unchanged and applies no formatting.
     */
    public String getReadableDate(String date) {
        return date;
    }

    class OnGoingViewHolder extends RecyclerView.ViewHolder {
        TextView orderId, historyOtp, orderDate, deliverySlot, grand_total, totalItems, orderStatus;
        LinearLayout cancleOrder,otpLayout,orderLayout;
        TextView delivet_charge;
        LinearLayout order_history_layout;

        public OnGoingViewHolder(View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.order_id);
            historyOtp = itemView.findViewById(R.id.history_otp);
            orderDate = itemView.findViewById(R.id.order_date);
            deliverySlot = itemView.findViewById(R.id.deliver_slot);
            grand_total = itemView.findViewById(R.id.total_price);
            totalItems = itemView.findViewById(R.id.total_items);
            orderStatus = itemView.findViewById(R.id.order_status);
            cancleOrder = itemView.findViewById(R.id.cancle_order);
            otpLayout = itemView.findViewById(R.id.otp_layout);
            orderLayout = itemView.findViewById(R.id.history_layout);
            delivet_charge = itemView.findViewById(R.id.delivet_charge);
            order_history_layout = itemView.findViewById(R.id.order_history_layout);
        }
    }
}
