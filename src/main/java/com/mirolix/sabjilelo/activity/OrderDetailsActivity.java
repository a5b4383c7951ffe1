/*
 * Shows one past order. The order arrives as JSON in the ORDER intent extra and is parsed with
 * Gson into HistoryOrderList.History. Its fields fill the header TextViews one by one. The order
 * id is then used to fetch the order's item rows through RetrofitServerManager, and those rows
 * fill the RecyclerView once the callback returns. The back image simply calls onBackPressed().
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.adapter.OrderItemAdapter;
import com.mirolix.sabjilelo.model.HistoryOrderList;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.service.model.OrderItemDetail;

import java.util.List;

public class OrderDetailsActivity extends AppCompatActivity {
    RecyclerView recyclerViewItemView;
    TextView order_id,order_uuid,service_name,name,mobile,address,pin,payment_mode,subtotal,delivery_charge,grand_total,created_at;
     ImageView back_to_address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        Intent intent=getIntent();
        // The extra must be a Gson-compatible serialization of HistoryOrderList.History, since
        // field names in the JSON have to match the class for the values to be filled.
        HistoryOrderList.History order= new Gson().fromJson(intent.getStringExtra("ORDER"), HistoryOrderList.History.class);
        order_id=findViewById(R.id.order_id);
        // Appending "" turns each value into text. A null field therefore displays as the word
        // null instead of throwing.
        order_id.setText(order.getId()+"");
        order_uuid=findViewById(R.id.order_uuid);
        order_uuid.setText(order.getUid()+"");
        service_name=findViewById(R.id.service_name);
        // Shows the id with a label; for an id of "57" the text is "Order History Id :57".
        service_name.setText("Order History Id :"+order.getId());
        name=findViewById(R.id.name);
        name.setText(order.getName()+" ");
        mobile=findViewById(R.id.mobile);
        mobile.setText(order.getMobile()+"");
        address=findViewById(R.id.address);
        address.setText(order.getAddress()+"");
        pin=findViewById(R.id.pin);
        pin.setText(order.getPin()+"");
        payment_mode=findViewById(R.id.payment_mode);
        payment_mode.setText(order.getPayment_mode()+"");
        subtotal=findViewById(R.id.subtotal);
        subtotal.setText(order.getSubtotal()+"");
        delivery_charge=findViewById(R.id.delivery_charge);
        delivery_charge.setText(order.getDelivery_charge()+"");
        grand_total=findViewById(R.id.grand_total);
        grand_total.setText(order.getGrand_total()+"");
        created_at=findViewById(R.id.created_at);
        created_at.setText(order.getCreated_at()+"");
        back_to_address=findViewById(R.id.back_to_address);
        back_to_address.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerViewItemView=findViewById(R.id.item_view);
        recyclerViewItemView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the items out in a single column.
        recyclerViewItemView.setLayoutManager(new GridLayoutManager(this,1));

        // Called after every view is bound, so the callback can safely set the adapter on
        // recyclerViewItemView.
        showItemDetail(order.getId());
    }

    /**
     * Item rows appear only once the callback returns a list. Until then, or if the request fails,
     * the list has no adapter.
     */
    private void showItemDetail(String order_id){
        RetrofitServerManager retrofitServerManager = new RetrofitServerManager(this);
        retrofitServerManager.getMyOrderItemData(order_id, new RetrofitServerManager.ICallbackOrderItem() {
            @Override
            public void callback(List<OrderItemDetail> orderList) {
                if (orderList == null) {
                    return;
                }
                OrderItemAdapter orderItemAdapter = new OrderItemAdapter(OrderDetailsActivity.this, orderList);
                recyclerViewItemView.setAdapter(orderItemAdapter);
            }
        });
    }


}
