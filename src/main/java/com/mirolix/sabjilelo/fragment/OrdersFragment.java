/*
 * Builds the tabbed pager each time the view is created: two titled child fragments go into the
 * adapter, the adapter goes into the ViewPager, and setupWithViewPager makes one tab per page,
 * labelled by getPageTitle.
 */
package com.mirolix.sabjilelo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.adapter.OrderFragmentViewPagerAdapter;

/**
 * The Orders page: an ongoing tab and a history tab.
 */
public class OrdersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        OrderFragmentViewPagerAdapter adapter = new OrderFragmentViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new OnGoingOrderFragment(), "Ongoing");
        // The order they are added in fixes their positions: Ongoing is 0 and History is 1.
        adapter.addFragment(new HistoryOrderFragment(), "History");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
