/*
 * Hosts a tabbed pager with one HomePageFragment per saved category plus an "All" tab, a search
 * box that opens SearchActivity on submit, and a cart badge that opens the cart screen. Views are
 * found in onCreateView, and the pager and tabs are built later in onActivityCreated, which relies
 * on those views. The badge count is refreshed when the view is created, on every resume and on
 * each tab selection. Every category page gets the same badge TextView, so cart changes made
 * inside a page can update the header.
 */
package com.mirolix.sabjilelo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.activity.CartViewActivity;
import com.mirolix.sabjilelo.activity.SearchActivity;
import com.mirolix.sabjilelo.adapter.OrderFragmentViewPagerAdapter;
import com.mirolix.sabjilelo.fragment.homecategory.HomePageFragment;
import com.mirolix.sabjilelo.service.model.CategoryData;
import com.mirolix.sabjilelo.sharedpreff.HomePageCategory;
import com.mirolix.sabjilelo.utils.SetBadge;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Not read anywhere in this class; the badge count comes from SetBadge instead.
     */
    int mCartItemCount = 10;
    TextView textCartItemCount;
    OrderFragmentViewPagerAdapter adapter;
    FrameLayout badgeCart;
    SearchView search_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        textCartItemCount = view.findViewById(R.id.cart_badge);
        // Runs only after the badge TextView is found, because SetBadge writes into it.
        changeBgde();
        viewPager = view.findViewById(R.id.viewpager);
        badgeCart = view.findViewById(R.id.badgeCart);
        // Keeps one page on each side of the current tab alive, so switching to a neighbouring tab
        // does not rebuild its page.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = view.findViewById(R.id.tablayout);
        badgeCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartViewPage = new Intent(getContext(), CartViewActivity.class);
                startActivity(cartViewPage);
            }
        });
        search_bar = view.findViewById(R.id.search_bar);
        // Only a submitted query does anything; typing alone leaves the screen as it is.
        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        return view;
    }

    private void filter(String text) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        // The query is passed to SearchActivity under the key "search_name".
        intent.putExtra("search_name", text);
        startActivity(intent);
    }

    /**
     * Recomputes the badge from the cart; called from view creation, onResume and tab selection.
     */
    public void changeBgde() {
        SetBadge setBadge = new SetBadge(getActivity());
        setBadge.setupBadge(textCartItemCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume shows cart changes made on other screens, such as the cart screen
        // opened from the badge.
        changeBgde();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is set before setupWithViewPager, which builds the tabs from the adapter's
        // page titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Re-reads the cart on each tab change, so the badge reflects changes made on the
                // page the user just left.
                SetBadge setBadge = new SetBadge(getActivity());
                setBadge.setupBadge(textCartItemCount);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        List<CategoryData> categoryDataList = new HomePageCategory(getContext()).getCategoryList();
        adapter = new OrderFragmentViewPagerAdapter(getChildFragmentManager());
        String title = "All";
        // The "All" entry gets id -1, so after the ascending id sort it comes before categories
        // with non-negative ids: ids 3, 1 and -1 become -1, 1, 3, giving "All" as the first tab.
        categoryDataList.add(new CategoryData(-1, title));
        Collections.sort(categoryDataList, new Comparator<CategoryData>() {
            @Override
            public int compare(CategoryData u1, CategoryData u2) {
                // Subtracting ids gives a negative, zero or positive result, which orders the
                // categories by ascending id.
                return u1.getId() - u2.getId();
            }
        });

        for (int i = 0; i < categoryDataList.size(); i++) {
            // Each page receives the shared badge view and its own category, "All" included.
            HomePageFragment homePageFragment = new HomePageFragment(textCartItemCount, categoryDataList.get(i));
            // The category name becomes the tab title shown by the TabLayout.
            adapter.addFragment(homePageFragment, "" + categoryDataList.get(i).getName());
        }
        viewPager.setAdapter(adapter);
    }
}
