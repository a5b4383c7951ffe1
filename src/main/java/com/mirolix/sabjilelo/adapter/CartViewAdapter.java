/*
 * Shows the cart's CartDetail rows with a short name, line total, quantity and size, and lets the
 * user change each quantity. Plus and minus clicks change the count through CartDatabaseHelper,
 * write the returned count into the row, then call cartViewActivity on the context. That context
 * must be a CartViewActivity. When the check flag is true, the price and t2 views are hidden on
 * every row.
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
import com.mirolix.sabjilelo.activity.CartViewActivity;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;

public class CartViewAdapter extends RecyclerView.Adapter<CartViewAdapter.CartViewHolder> {

    private Context mCtx;
    private List<CartDetail> cardItemList;
    /**
     * Fixed in the constructor. When true, every row's price and t2 views are hidden.
     */
    boolean check;

    public CartViewAdapter(Context mCtx, List<CartDetail> cardItemList,boolean check) {
        this.mCtx = mCtx;
        this.cardItemList = cardItemList;
        this.check = check;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_card_view_item, null);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, final int position) {

        final CartDetail cartDetail = cardItemList.get(position);
        Picasso.get().load(cartDetail.getProductImageUrl()).into(holder.productImage);

        // Split with limit 2 cuts at the first space, so "Fresh Green Peas" shows "Fresh". A name
        // with no space is shown whole.
        String[] stringParts = cartDetail.getProductName().split(" ", 2);
        String fistName = stringParts[0];
        holder.productName.setText("" + fistName);

        // Line total is unit price times quantity, so 40 and 3 show "120 ".
        holder.productPrice.setText((cartDetail.getProductPrice() * cartDetail.getItemQuantity()) + " ");
        // Only the true branch sets visibility. The flag is the same for every row, so recycled
        // rows stay consistent.
        if(check){
            holder.productPrice.setVisibility(View.GONE);
            holder.t2.setVisibility(View.GONE);
        }
        holder.productQuantity.setText(cartDetail.getItemQuantity() + " ");
        holder.productSize.setText(cartDetail.getProductSize() + " ");

        // A new helper is made on each bind, and this row's two listeners capture it.
        final CartDatabaseHelper cartDatabaseHelper = new CartDatabaseHelper(mCtx);

        holder.pluseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's size goes into the argument slot that the shop adapter fills with the
                // unit name.
                int count = cartDatabaseHelper.pluseCart(cartDetail.getProductId(), cartDetail.getProductName()
                        , cartDetail.getProductImageUrl(), cartDetail.getProductPrice(), 1,cartDetail.getServiceCode(),
                        cartDetail.getProductSize());
                // Only the quantity text changes in this handler. The line total shown is not
                // recomputed here.
                holder.productQuantity.setText(count + " ");
                // mCtx is cast to CartViewActivity, and the cast throws ClassCastException for any
                // other Context. A JSONException from the call is only printed.
                try {
                    ((CartViewActivity)mCtx).cartViewActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.minusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = cartDatabaseHelper.minusCart(cartDetail.getProductId());
                holder.productQuantity.setText(count +" ");
                try {
                    ((CartViewActivity)mCtx).cartViewActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cardItemList.size();
    }

    class CartViewHolder extends RecyclerView.ViewHolder {

        TextView productName, productQuantity, productPrice, productSize;
        MaterialButton pluseIcon, minusIcon;
        ImageView productImage;
        TextView t2;

        public CartViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.product_name);
            productQuantity = itemView.findViewById(R.id.product_quantity);
            productPrice = itemView.findViewById(R.id.product_price);
            productSize = itemView.findViewById(R.id.product_size);
            pluseIcon = itemView.findViewById(R.id.pluse_icon);
            minusIcon = itemView.findViewById(R.id.minus_icon);
            productImage = itemView.findViewById(R.id.product_image);
            t2 = itemView.findViewById(R.id.t2);
        }
    }
}
