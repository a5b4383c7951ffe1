/*
 * Serves fragments from a list filled before the adapter is set on a ViewPager.
 * FragmentPagerAdapter calls getItem only for a position it has no fragment for yet.
 */
package com.mirolix.sabjilelo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order they are added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Pages added after setAdapter need notifyDataSetChanged before the pager shows them.
     */
    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }
}
