/*
 * Shows products that match a search term passed in the search_name extra. getData asks
 * RetrofitServerManager for matches and keeps only products with status 1. It sets each product's
 * quantity from the local cart and hands the list to MirolixProductAdapter, together with the cart
 * badge view. changeBgde refreshes the badge count in onCreate and again in every onResume, so
 * coming back from the cart screen updates it.
 */
package com.mirolix.sabjilelo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.adapter.MirolixProductAdapter;
import com.mirolix.sabjilelo.model.Product;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.service.model.HomePageData;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.constant.CartConstant;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;
import com.mirolix.sabjilelo.utils.SetBadge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    TextView mirolix_name;
    RecyclerView recyclerview_product;
    /**
     * Products are appended here rather than replaced. getData runs only once, from onCreate, so
     * the list holds one search's results.
     */
    List<Product> productList;
    MirolixProductAdapter mirolixProductAdapter;
    FrameLayout badgeCart;
    ProgressBar progress_bar;
    TextView textCartItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        String search_name = intent.getStringExtra("search_name");

        productList = new ArrayList<>();
        progress_bar=findViewById(R.id.progress_bar);
        textCartItemCount=findViewById(R.id.cart_badge);
        badgeCart=findViewById(R.id.badgeCart);
        changeBgde();
        badgeCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this,CartViewActivity.class));
            }
        });
        mirolix_name = findViewById(R.id.mirolix_name);
        // The screen title is the search term followed by a space.
        mirolix_name.setText(search_name + " ");

        recyclerview_product = findViewById(R.id.recyclerview_product);
        recyclerview_product.setHasFixedSize(false);
        recyclerview_product.setLayoutManager(new GridLayoutManager(SearchActivity.this,1));
        getData(search_name);
    }

    public void changeBgde(){

        SetBadge setBadge = new SetBadge(this);
        setBadge.setupBadge(textCartItemCount);

    }

    @Override
    public void onResume() {
        super.onResume();
        changeBgde();
    }

    private void getData(String search_name) {
        progress_bar.setVisibility(View.VISIBLE);

        CartDatabaseHelper cartDatabaseHelper = new CartDatabaseHelper(this);
        // The cart is read once before the request, so the quantities shown reflect the cart at
        // the moment the search started.
        HashMap<Integer, CartDetail> cartDetailMap = cartDatabaseHelper.getCartData();

        RetrofitServerManager retrofitServerManager = new RetrofitServerManager(SearchActivity.this);
        retrofitServerManager.getSearchData(search_name, new RetrofitServerManager.ICallbackSearchPage() {
            @Override
            public void callback(List<HomePageData> list) {
                // The spinner is hidden as soon as any list arrives, before the rows are built.
                progress_bar.setVisibility(View.GONE);
                List<Product> products = new ArrayList<>();
                for (HomePageData homePageData : list) {
                    // Amount and unit come from the first price entry. This read happens before
                    // the status check, so every result, active or not, must have at least one
                    // price entry.
                    double amount = homePageData.getPriceList().get(0).getAmount();//single item
                    String unit = homePageData.getPriceList().get(0).getUnit_name();// single item
                    if (homePageData.getStatus() == 1) {
                        // Besides the first price's amount and unit, each product gets the fixed
                        // values "Kg" and 1 in its constructor.
                        products.add(new Product(homePageData.getId(), homePageData.getName(), homePageData.getMain_image(), "Kg", homePageData.getMain_price(), 1, amount, unit));
                    }
                }

                for (Product product : products) {
                    int quantity = 0;
                    int product_id = product.getId();
                    // The cart is keyed by product id. Only a cart row with the normal service
                    // code sets the quantity; for example, a product held in the cart under the
                    // bulk code still shows 0 here.
                    if (cartDetailMap.containsKey(product_id)) {
                        CartDetail cart = cartDetailMap.get(product_id);
                        int serviceCode = cart.getServiceCode();
                        if (serviceCode == CartConstant.NORMAL_SERVICE_CODE) {
                            quantity = cart.getItemQuantity();
                        }
                    }
                    product.setQuantity(quantity);
                    // Every search result is tagged with the normal service code, whatever service
                    // code its cart row holds.
                    product.setServiceCode(CartConstant.NORMAL_SERVICE_CODE);
                    productList.add(product);
                }
                mirolixProductAdapter = new MirolixProductAdapter(SearchActivity.this,
                        productList, textCartItemCount);
                recyclerview_product.setAdapter(mirolixProductAdapter);
            }
        });
    }
}
