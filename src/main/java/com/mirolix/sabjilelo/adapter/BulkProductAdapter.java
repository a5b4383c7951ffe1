/*
 * Binds a list of Product models to shop rows in a RecyclerView and lets the user add or remove
 * units of each product in the local cart database. Each row shows either an add-first-time button
 * or a plus/minus group, chosen by the product's quantity. The click handlers call
 * CartDatabaseHelper, write the returned count back into both the Product and the row, and refresh
 * the cart badge on the TextView given at construction. An add made while the helper reports the
 * normal service code goes through alertboxx, which may empty the cart before adding. filterList
 * swaps the whole backing list and rebinds every row.
 */
package com.mirolix.sabjilelo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.model.Product;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.constant.CartConstant;
import com.mirolix.sabjilelo.utils.SetBadge;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BulkProductAdapter extends RecyclerView.Adapter<BulkProductAdapter.WaterShopViewHolder> {

    private Context mCtx;
    /**
     * Reassigned to a new helper on every bind. The click listeners read this field when they
     * fire, so they use the helper from the latest bind, not the one from their own bind.
     */
    CartDatabaseHelper cartDatabase;
    private List<Product> productList;
    /**
     * Badge view for the cart count. Every bind and every click passes it to SetBadge.setupBadge.
     */
    TextView textViewCart;

    /**
     * The list is stored as the same reference, not copied here, so the caller's later edits to it
     * show up after a notify call.
     */
    public BulkProductAdapter(Context mCtx, List<Product> productList, TextView textView) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.textViewCart = textView;
    }

    @Override
    public WaterShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed, the layout_ attributes on the XML root are not applied to the
        // inflated row.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_product_shop, null);
        return new WaterShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WaterShopViewHolder holder, final int position) {
        // The position indexes whichever list productList holds at bind time, which is the
        // filtered list once filterList has run.
        final Product product = productList.get(position);

        holder.itemName.setText(product.getName());
        holder.iconprice.setVisibility(View.GONE);
        holder.item_quantity.setText("" + product.getUnitName());

        // getPrice is tried first, and getMainprice fills the same view if it throws. The view is
        // set to GONE further down either way.
        try {
            holder.itemPrice.setText("" + product.getPrice());
        } catch (Exception e) {
            holder.itemPrice.setText("" + product.getMainprice());
        }
        // The starting count comes from the product model, not from the cart database. Clicks then
        // overwrite it, on the row and in the model, with the count the database returns.
        holder.itemShow.setText(product.getQuantity() + " ");
        // Picasso loads the image asynchronously into the row's ImageView.
        Picasso.get().load(product.getImage()).into(holder.itemImageURL);


        // The badge is refreshed on every bind as well as on clicks, so scrolling also re-runs
        // setupBadge.
        SetBadge setBadge = new SetBadge(mCtx);
        setBadge.setupBadge(textViewCart);

        holder.itemPrice.setVisibility(View.GONE);
        cartDatabase = new CartDatabaseHelper(mCtx);


        // Rows are recycled, so both branches set the visibility of both views. A quantity of 0 or
        // below shows the add button, and a quantity of 3 shows the plus/minus group with "3 ".
        if (product.getQuantity() <= 0) {
            holder.cart_plus_minus.setVisibility(View.GONE);
            holder.add_item_first_time.setVisibility(View.VISIBLE);
        } else {
            holder.cart_plus_minus.setVisibility(View.VISIBLE);
            holder.add_item_first_time.setVisibility(View.GONE);
        }

        holder.add_item_first_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the helper reports service code 100 in the cart, the user is asked before
                // the cart is replaced. Otherwise one unit is added, the returned count is shown
                // and the row switches to plus/minus.
                if (cartDatabase.checkServiceCode(CartConstant.NORMAL_SERVICE_CODE)) {
                    alertboxx(product, holder);
                } else {
                    int count = cartDatabase.pluseCart(product.getId(), product.getName(), product.getImage(), product.getPrice(), 1, product.getServiceCode(), product.getUnitName());
                    product.setQuantity(count);
                    holder.itemShow.setText(count + " ");
                    holder.cart_plus_minus.setVisibility(View.VISIBLE);
                    holder.add_item_first_time.setVisibility(View.GONE);
                }
                SetBadge setBadge = new SetBadge(mCtx);
                setBadge.setupBadge(textViewCart);
            }
        });

        // Same add logic as the first-time button, but the visibility is left alone because the
        // plus/minus group is already showing.
        holder.itemAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cartDatabase.checkServiceCode(CartConstant.NORMAL_SERVICE_CODE)) {
                    alertboxx(product, holder);
                } else {
                    int count = cartDatabase.pluseCart(product.getId(), product.getName(), product.getImage(), product.getPrice(), 1, product.getServiceCode(), product.getUnitName());
                    product.setQuantity(count);
                    holder.itemShow.setText(count + " ");
                }

                SetBadge setBadge = new SetBadge(mCtx);
                setBadge.setupBadge(textViewCart);
            }
        });

        holder.itemRemoveCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // minusCart returns the remaining count. Only a returned count of exactly 0
                // switches the row back to the add button.
                int count = cartDatabase.minusCart(product.getId());
                product.setQuantity(count);
                holder.itemShow.setText(count + " ");
                if (count == 0) {
                    holder.cart_plus_minus.setVisibility(View.GONE);
                    holder.add_item_first_time.setVisibility(View.VISIBLE);
                }

                SetBadge setBadge = new SetBadge(mCtx);
                setBadge.setupBadge(textViewCart);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so that each bind reuses them.
     */
    class WaterShopViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImageURL;
        TextView itemName, itemPrice, itemShow, item_quantity;
        MaterialButton itemAddCart, itemRemoveCart, add_item_first_time;
        LinearLayout cart_plus_minus;
        ImageView iconprice;

        public WaterShopViewHolder(View itemView) {
            super(itemView);
            itemImageURL = itemView.findViewById(R.id.item_image);
            itemName = itemView.findViewById(R.id.item_name);
            itemPrice = itemView.findViewById(R.id.item_price);
            itemShow = itemView.findViewById(R.id.item_show);
            itemAddCart = itemView.findViewById(R.id.item_add_cart);
            itemRemoveCart = itemView.findViewById(R.id.item_remove_cart);
            add_item_first_time = itemView.findViewById(R.id.add_item_first_time);
            cart_plus_minus = itemView.findViewById(R.id.cart_plus_minus);
            item_quantity = itemView.findViewById(R.id.item_quantity);
            iconprice = itemView.findViewById(R.id.iconprice);
        }
    }

    /**
     * Replaces the list reference rather than its contents, then rebinds all rows. The list held
     * before is not modified.
     */
    public void filterList(ArrayList<Product> filterList) {
        productList = filterList;
        notifyDataSetChanged();
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by back press or an outside tap. Yes
     * empties the cart, adds one unit of this product and updates the row and badge as the
     * first-time add does. No only closes the dialog.
     */
    public void alertboxx(Product product, WaterShopViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setMessage("You cart contain normal order . Do you want to discard the order")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The delete runs before pluseCart, so the add starts from an empty cart.
                        // The add itself goes through the cartDatabase field, not this new helper.
                        new CartDatabaseHelper(mCtx).deleteAllCartData();
                        int count = cartDatabase.pluseCart(product.getId(), product.getName(), product.getImage(), product.getPrice(), 1, product.getServiceCode(), product.getUnitName());
                        product.setQuantity(count);
                        holder.itemShow.setText(count + " ");
                        holder.cart_plus_minus.setVisibility(View.VISIBLE);
                        holder.add_item_first_time.setVisibility(View.GONE);
                        SetBadge setBadge = new SetBadge(mCtx);
                        setBadge.setupBadge(textViewCart);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Replace Cart item?");
        alert.show();
    }
}
