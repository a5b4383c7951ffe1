/*
 * Loads product data from the server, keeps the active entries and lists them with
 * BulkProductAdapter, each tagged with the bulk service code. A product's shown count is taken
 * from the local cart only when its cart entry carries that same bulk code; otherwise it starts at
 * zero. Typing in the search box filters the loaded list by name and builds a fresh adapter, and
 * tapping the badge opens the cart screen. The cart snapshot is read once, before the request, and
 * paired with the response in the callback.
 */
package com.mirolix.sabjilelo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.activity.CartViewActivity;
import com.mirolix.sabjilelo.adapter.BulkProductAdapter;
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

public class BulkFragment extends Fragment {
    int mCartItemCount = 10;
    TextView textCartItemCount;
    RecyclerView recyclerview_product;
    FrameLayout badgeCart;
    /**
     * Full loaded list; filter always searches this one, so it stays empty until the server
     * callback fills it, and typing before then shows no rows.
     */
    List<Product> productList;
    ProgressBar progress_bar;
    BulkProductAdapter bulkProductAdapter;
    SearchView search_bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list on each view creation, so a recreated view never appends products onto those
        // loaded earlier.
        productList = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_bulk, container, false);
        textCartItemCount = view.findViewById(R.id.cart_badge);
        SetBadge setBadge = new SetBadge(getActivity());
        setBadge.setupBadge(textCartItemCount);
        progress_bar = view.findViewById(R.id.progress_bar);
        badgeCart = view.findViewById(R.id.badgeCart);
        recyclerview_product = view.findViewById(R.id.recyclerview_product);
        recyclerview_product.setHasFixedSize(false);
        recyclerview_product.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        search_bar = view.findViewById(R.id.search_bar);
        // Submitting does nothing extra; filtering runs on every text change instead.
        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }
        });

        // Called after the progress bar and list are found, because the callback uses both.
        getDatas();

        badgeCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CartViewActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }


    /**
     * Keeps products whose name contains the text, ignoring case; for example "on" keeps both
     * "Onion" and "Lemon", and clearing the box keeps every product. The filtered list holds the
     * same Product objects as productList, so counts changed while filtered stay on them
     * afterward.
     */
    private void filter(String text) {
        ArrayList<Product> filteredlist = new ArrayList<>();
        for (Product item : productList) {
            if (item.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(item);
            }
        }
        bulkProductAdapter = new BulkProductAdapter(getActivity(), filteredlist, textCartItemCount);
        recyclerview_product.setAdapter(bulkProductAdapter);
    }

    private void getDatas() {
        progress_bar.setVisibility(View.VISIBLE);
        // The cart map is read here, before the request, so cart changes made while the request is
        // pending are not reflected in the counts.
        final CartDatabaseHelper cartDatabase = new CartDatabaseHelper(getContext());
        final HashMap<Integer, CartDetail> hashMap = cartDatabase.getCartData();
        new RetrofitServerManager(getContext()).getHomePageData(new RetrofitServerManager.ICallbackHomePage() {
            @Override
            public void callback(List<HomePageData> homePageDataList) {
                progress_bar.setVisibility(View.GONE);
                if (homePageDataList == null) {
                    return;
                }
                List<Product> productArrayList = new ArrayList<>();
                for (HomePageData homePageData : homePageDataList) {
                    // The first price entry supplies both price and unit, and it is read before
                    // the status check, so every entry, even an inactive one, needs at least one
                    // price entry.
                    double price = homePageData.getPriceList().get(0).getAmount();
                    String unitName = homePageData.getPriceList().get(0).getUnit_name();
                    // Only entries with status 1 become products; any other status is skipped.
                    if (homePageData.getStatus() == 1) {
                        Product productItem = new Product(homePageData.getId(), homePageData.getName(), homePageData.getMain_image(), "Kg", homePageData.getMain_price(), 1, price, unitName);
                        productArrayList.add(productItem);
                    }
                }

                // A cart entry counts only if it was stored under the bulk code. For example,
                // product 7 held in the cart with count 3 under the bulk code shows 3; the same
                // product held under another code shows 0, as does a product with no cart entry.
                int quantiy = 0;
                for (Product product : productArrayList) {
                    int productId = product.getId();
                    if (hashMap.containsKey(productId)) {
                        CartDetail cartDetail = hashMap.get(productId);
                        if (cartDetail.getServiceCode() == CartConstant.BULK_SERVICE_CODE) {
                            quantiy = cartDetail.getItemQuantity();
                        } else {
                            quantiy = 0;
                        }
                    } else {
                        quantiy = 0;
                    }
                    product.setQuantity(quantiy);
                    // Every listed product is tagged with the bulk code, which the adapter passes
                    // along when adding to the cart.
                    product.setServiceCode(CartConstant.BULK_SERVICE_CODE);
                    productList.add(product);
                }
                // The adapter gets productList itself, so filter results and this view share the
                // same Product objects.
                bulkProductAdapter = new BulkProductAdapter(getActivity(), productList, textCartItemCount);
                recyclerview_product.setAdapter(bulkProductAdapter);
            }
        });
    }
}
