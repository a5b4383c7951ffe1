/*
 * Each tab reads the cart from SQLite, requests the full home product list, filters it to its
 * category and turns each kept entry into a Product whose quantity mirrors the cart. The built
 * list goes to a new MirolixProductAdapter together with the badge view, so the adapter can update
 * the badge. Nothing is listed until the request answers.
 */
package com.mirolix.sabjilelo.fragment.homecategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.adapter.MirolixProductAdapter;
import com.mirolix.sabjilelo.model.Product;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.service.model.CategoryData;
import com.mirolix.sabjilelo.service.model.HomePageData;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.constant.CartConstant;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One home tab: the home products of its category, or all of them for "All" (id -1), as normal
 * cart lines. Cart changes refresh the badge it was handed.
 */
public class HomePageFragment extends Fragment {
    /**
     * Badge view owned by the hosting screen and passed through to the adapter.
     */
    TextView textCartItemCount;
    /**
     * The category this tab shows; id -1 means all categories.
     */
    CategoryData categoryData;
    RecyclerView recyclerview_product;

    public HomePageFragment(TextView textCartItemCount, CategoryData categoryData) {
        this.textCartItemCount = textCartItemCount;
        this.categoryData = categoryData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        recyclerview_product = view.findViewById(R.id.recyclerview_product);
        // A span count of 1 gives a single column.
        recyclerview_product.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        getData();
        return view;
    }

    private void getData() {
        // The cart is read once, before the request, so changes made while the request runs are
        // not reflected; the map is keyed by product id.
        final HashMap<Integer, CartDetail> cartDetailMap = new CartDatabaseHelper(getContext()).getCartData();
        new RetrofitServerManager(getContext()).getHomePageData(new RetrofitServerManager.ICallbackHomePage() {
            @Override
            public void callback(List<HomePageData> list) {
                // A null list leaves the recycler without an adapter, so the tab stays empty.
                if (list == null) {
                    return;
                }
                List<Product> products = new ArrayList<>();
                for (HomePageData homePageData : list) {
                    // Only status 1 products pass. For category id 4, a product with category_id 4
                    // is kept and one with category_id 5 is dropped, while id -1 keeps both.
                    if (homePageData.getStatus() == 1
                            && (categoryData.getId() == -1 || categoryData.getId() == homePageData.getCategory_id())) {
                        // The first price entry supplies the price and unit, so each kept product
                        // needs at least one entry.
                        HomePageData.PriceList price = homePageData.getPriceList().get(0);
                        // The weight label is always "Kg" and the quantity 1 here; the next lines
                        // replace the quantity.
                        Product product = new Product(homePageData.getId(), homePageData.getName(), homePageData.getMain_image(), "Kg", homePageData.getMain_price(), 1, price.getAmount(), price.getUnit_name());
                        CartDetail cart = cartDetailMap.get(product.getId());
                        // Only a normal-service cart line counts: a product in the cart with
                        // quantity 3 under NORMAL_SERVICE_CODE shows 3, while a line under another
                        // code, or no line at all, shows 0.
                        product.setQuantity(cart != null && cart.getServiceCode() == CartConstant.NORMAL_SERVICE_CODE ? cart.getItemQuantity() : 0);
                        product.setServiceCode(CartConstant.NORMAL_SERVICE_CODE);
                        products.add(product);
                    }
                }
                recyclerview_product.setAdapter(new MirolixProductAdapter(getActivity(), products, textCartItemCount));
            }
        });
    }
}
