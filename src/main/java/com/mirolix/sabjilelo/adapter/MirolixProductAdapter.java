/*
 * Shows products as rows with name, unit, price, image and cart count, and lets the user add or
 * remove units of each product in the local cart through CartDatabaseHelper. Each row shows either
 * a single add button when the product's count is zero, or a plus/minus group when it is above
 * zero. Every tap changes the cart, writes the helper's returned quantity back onto the Product
 * and refreshes the cart badge TextView handed in by the host screen. When
 * checkServiceCode(BULK_SERVICE_CODE) reports true, an add goes through a confirmation dialog that
 * empties the whole cart first. filterList swaps the backing list and redraws every row.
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

public class MirolixProductAdapter extends RecyclerView.Adapter<MirolixProductAdapter.WaterShopViewHolder> {

    /**
     * The context is used for inflating rows, building cart helpers, the badge helper and the
     * confirmation dialog.
     */
    private Context mCtx;
    private List<Product> productList;
    /**
     * Reassigned on every bind; the click listeners read this field when they run, so they always
     * use the helper from the latest bind.
     */
    CartDatabaseHelper cartDatabase;
    /**
     * Badge view owned by the host screen; every cart change in this adapter refreshes it through
     * SetBadge.
     */
    TextView textViewCart;

    /**
     * Keeps the caller's list object itself, so the row count and contents follow that list until
     * filterList replaces it.
     */
    public MirolixProductAdapter(Context mCtx, List<Product> productList, TextView textViewCart) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.textViewCart = textViewCart;
    }

    @Override
    public WaterShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_product_shop, null);
        return new WaterShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WaterShopViewHolder holder, int position) {
        // The Product object is captured by the listeners below, so quantities they set stay on
        // this object after the row scrolls away.
        final Product product = productList.get(position);
        holder.itemName.setText(product.getName());
        // Joining with a string makes setText receive text, not a resource id.
        holder.item_quantity.setText(product.getUnitName() + "");
        // If reading or formatting the price throws, the row falls back to the product's main
        // price instead of failing the bind.
        try {
            holder.itemPrice.setText(product.getPrice() + "");
        } catch (Exception e) {
            holder.itemPrice.setText(product.getMainprice() + "");
        }
        // The count comes from the Product as bound. Taps show the cart helper's return value and
        // write it back to the Product, so a rebound row shows the cart's count.
        holder.itemShow.setText(product.getQuantity() + " ");
        // Picasso loads the image off the main thread and places it into the row's ImageView when
        // it arrives.
        Picasso.get().load(product.getImage()).into(holder.itemImageURL);
        // The badge is recomputed on every bind, so it matches the cart whenever rows are drawn.
        SetBadge setBadge = new SetBadge(mCtx);
        setBadge.setupBadge(textViewCart);
        cartDatabase = new CartDatabaseHelper(mCtx);
        // Both branches are needed because holders are recycled: a row last used for a product
        // with count 3 still shows plus/minus, and binding a product with count 0 must hide that
        // group and show the add button again.
        if (product.getQuantity() > 0) {
            holder.cart_plus_minus.setVisibility(View.VISIBLE);
            holder.add_item_first_time.setVisibility(View.GONE);
        } else {
            holder.cart_plus_minus.setVisibility(View.GONE);
            holder.add_item_first_time.setVisibility(View.VISIBLE);
        }
        holder.add_item_first_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 200 is the service code BulkFragment gives its products. When
                // checkServiceCode(CartConstant.BULK_SERVICE_CODE) holds, the dialog asks before adding. Otherwise one unit
                // is added, the returned quantity is shown and the row switches to plus/minus.
                if (cartDatabase.checkServiceCode(CartConstant.BULK_SERVICE_CODE)) {
                    alertboxx(product, holder);
                } else {
                    int quantity = cartDatabase.pluseCart(product.getId(), product.getName(), product.getImage(), product.getPrice(), 1, product.getServiceCode(), product.getUnitName());
                    product.setQuantity(quantity);
                    holder.itemShow.setText(quantity + " ");
                    holder.cart_plus_minus.setVisibility(View.VISIBLE);
                    holder.add_item_first_time.setVisibility(View.GONE);
                }
                SetBadge setBadge = new SetBadge(mCtx);
                setBadge.setupBadge(textViewCart);
            }
        });
        // The plus button only appears when the count is already above zero, so unlike the first
        // add it leaves the row's visibility alone.
        holder.itemAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartDatabase.checkServiceCode(CartConstant.BULK_SERVICE_CODE)) {
                    alertboxx(product, holder);
                } else {
                    int quantity = cartDatabase.pluseCart(product.getId(), product.getName(), product.getImage(), product.getPrice(), 1, product.getServiceCode(), product.getUnitName());
                    product.setQuantity(quantity);
                    holder.itemShow.setText(quantity + " ");
                }
                SetBadge setBadge = new SetBadge(mCtx);
                setBadge.setupBadge(textViewCart);
            }
        });
        // The minus button takes no bulk check and no dialog; it lowers the cart count through
        // minusCart and shows what that call returns.
        holder.itemRemoveCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int quantity = cartDatabase.minusCart(product.getId());
                product.setQuantity(quantity);
                holder.itemShow.setText(quantity + " ");
                // Only a returned 0 flips the row back to the single add button; any other value
                // keeps the plus/minus group, so a drop from 2 to 1 changes just the number.
                if (quantity == 0) {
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
     * Replaces the list reference rather than editing the old one, then redraws everything; the
     * caller's earlier list is left as it was.
     */
    public void filterList(ArrayList<Product> filterllist) {
        productList = filterllist;
        notifyDataSetChanged();
    }

    /**
     * Yes empties every cart row and then adds one unit of this product; No closes the dialog and
     * leaves the cart untouched. Because it is not cancelable, the back button cannot dismiss it
     * without a choice.
     */
    public void alertboxx(final Product products, final WaterShopViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setMessage("You cart contain bulk order . Do you want to discard the bulk order")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CartDatabaseHelper cartDatabaseHelper = new CartDatabaseHelper(mCtx);
                        // The cart is cleared before the add, so the new unit is not wiped along
                        // with the rest.
                        cartDatabaseHelper.deleteAllCartData();
                        // The add goes through the adapter's field helper, not the one that just
                        // cleared the cart.
                        int quantity = cartDatabase.pluseCart(products.getId(), products.getName(), products.getImage(), products.getPrice(), 1, products.getServiceCode(), products.getUnitName());
                        products.setQuantity(quantity);
                        holder.itemShow.setText(quantity + " ");
                        holder.cart_plus_minus.setVisibility(View.VISIBLE);
                        holder.add_item_first_time.setVisibility(View.GONE);
                        // The badge is refreshed only after both the clear and the add, so it
                        // reflects the final cart.
                        new SetBadge(mCtx).setupBadge(textViewCart);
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

    /**
     * Finds each child view once when the holder is created, so binding reuses these references
     * instead of searching the view tree.
     */
    class WaterShopViewHolder extends RecyclerView.ViewHolder {
        /**
         * itemShow holds the cart count; item_quantity holds the product's unit name.
         */
        TextView itemName, itemPrice, item_quantity, itemShow;
        ImageView itemImageURL;
        MaterialButton add_item_first_time, itemAddCart, itemRemoveCart;
        LinearLayout cart_plus_minus;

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
        }
    }
}
