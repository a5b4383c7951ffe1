/*
 * Adds a title list kept parallel to the base class's fragment list, so position n gets the nth
 * title.
 */
package com.mirolix.sabjilelo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages with a title each, for a TabLayout set up with the ViewPager.
 */
public class OrderFragmentViewPagerAdapter extends ViewPagerAdapter {
    /**
     * Its indices match page positions only while every page is added through the two-argument
     * addFragment.
     */
    private final List<String> titleList = new ArrayList<>();

    public OrderFragmentViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        addFragment(fragment);
        titleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
