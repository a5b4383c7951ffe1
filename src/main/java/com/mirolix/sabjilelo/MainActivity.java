/*
 * Hosts four fragment pages (home, orders, profile, bulk) in a ViewPager that stays in step with a
 * bottom navigation bar, and on start fetches the delivery fee and stores it. Tapping a nav item
 * moves the pager, and the page-change listener then checks the matching menu item. For this to
 * work, the menu order, the switch indices and the adapter's add order must all agree. Permissions
 * are requested before any views are wired.
 */
package com.mirolix.sabjilelo;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mirolix.sabjilelo.adapter.ViewPagerAdapter;
import com.mirolix.sabjilelo.fragment.BulkFragment;
import com.mirolix.sabjilelo.fragment.HomeFragment;
import com.mirolix.sabjilelo.fragment.OrdersFragment;
import com.mirolix.sabjilelo.fragment.ProfileFragment;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.sharedpreff.ProductCharargeSave;
import com.mirolix.sabjilelo.utils.RunTimePermission;

public class MainActivity extends AppCompatActivity  {

    private ViewPager viewPager;
    MenuItem prevMenuItem;
    BottomNavigationView bottomNavigationView;
    HomeFragment homeFragment;
    OrdersFragment ordersFragment;
    ProfileFragment profileFragment;
    BulkFragment bulkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new RunTimePermission().RequestMultiplePermission(this);

        viewPager = findViewById(R.id.viewpager);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Keeps one page on each side of the current page attached; pages further away may have
        // their views destroyed and recreated when revisited.
        viewPager.setOffscreenPageLimit(1);

        bottomNavigationView.setOnNavigationItemSelectedListener(
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Each case maps a menu id to a page index, e.g. action_profile to 2, which
                    // must match the third fragment added in setupViewPager.
                    switch (item.getItemId()) {
                        case R.id.action_home:
                            viewPager.setCurrentItem(0);
                            break;

                        case R.id.action_orders:
                            viewPager.setCurrentItem(1);
                            break;

                        case R.id.action_profile:
                            viewPager.setCurrentItem(2);
                            break;

                        case R.id.action_bulk_order:
                            viewPager.setCurrentItem(3);
                            break;
                    }
                    // Returning false leaves the item unchecked here; checking happens in
                    // onPageSelected, which runs for both taps and swipes.
                    return false;
                }
            });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int position) {
                // On the first page change no item has been stored yet, so item 0, the one checked
                // at start, is unchecked instead.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                Log.d("page", "onPageSelected: " + position);
                // The page position is used directly as a menu index, e.g. position 3 checks the
                // fourth menu item, the bulk order entry.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false does not consume the event, so the ViewPager still handles
                // swipes.
                return false;
            }
        });

        setupViewPager(viewPager);

        RetrofitServerManager retrofitServerManager = new RetrofitServerManager(this);
        retrofitServerManager.getDelfee(new RetrofitServerManager.ICallbackFee() {
            @Override
            public void callback(boolean isSuccess, String msg, int deliveryCharge) {
                // The charge is stored whether or not the call succeeded, and a failure then shows
                // the message; the cart screen reads it back through getDeliveryCharge.
                new ProductCharargeSave(MainActivity.this).addCharge(deliveryCharge, deliveryCharge);
                if (!isSuccess) {
                    Toast.makeText(MainActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        homeFragment = new HomeFragment();
        ordersFragment = new OrdersFragment();
        profileFragment = new ProfileFragment();
        bulkFragment = new BulkFragment();

        // Add order fixes the page indices: home 0, orders 1, profile 2, bulk 3.
        adapter.addFragment(homeFragment);
        adapter.addFragment(ordersFragment);
        adapter.addFragment(profileFragment);
        adapter.addFragment(bulkFragment);

        viewPager.setAdapter(adapter);
    }
}
