/*
 * Lists the items of one order for viewing only: image, first word of the product name, quantity
 * with an " items " suffix, and unit. The holder also looks up a price view and plus/minus
 * buttons, but the bind sets none of them and attaches no click handlers.
 */
package com.mirolix.sabjilelo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.service.model.OrderItemDetail;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderItemAdapter  extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder>{

    private Context mCtx;
    private List<OrderItemDetail> orderItemDetailList;

    public OrderItemAdapter(Context mCtx, List<OrderItemDetail> orderItemDetailList) {
        this.mCtx = mCtx;
        this.orderItemDetailList = orderItemDetailList;
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed, the layout_ attributes on the XML root are not applied to the
        // row.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_order_item, null);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {

        OrderItemDetail itemDetail = orderItemDetailList.get(position);

        Picasso.get().load(itemDetail.getProductImage()).into(holder.productImage);

        // Split with limit 2 keeps only the text before the first space, so "Red Onion Large"
        // shows "Red".
        String[] stringParts = itemDetail.getProductName().split(" ", 2);
        String fistName = stringParts[0];
        holder.productName.setText("" + fistName);
        // Quantity 2 and unit "kg" show "2 items " and "kg ".
        holder.productQuantity.setText(itemDetail.getProductQty()+ " items ");
        holder.productSize.setText(itemDetail.getProductUnit() + " ");

    }

    @Override
    public int getItemCount() {
        return orderItemDetailList.size();
    }

    /**
     * Looks up the row's views once per inflated row. Only the image, name, quantity and size
     * views are written to.
     */
    class OrderItemViewHolder extends RecyclerView.ViewHolder {

        TextView productName, productQuantity, productPrice, productSize;
        MaterialButton pluseIcon, minusIcon;
        ImageView productImage;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.product_name);
            productQuantity = itemView.findViewById(R.id.product_quantity);
            productPrice = itemView.findViewById(R.id.product_price);
            productSize = itemView.findViewById(R.id.product_size);
            pluseIcon = itemView.findViewById(R.id.pluse_icon);
            minusIcon = itemView.findViewById(R.id.minus_icon);
            productImage = itemView.findViewById(R.id.product_image);
        }
    }
}
