/*
 * Covers the launch path, in which SplashActivity reads the server URL from Firebase, loads the
 * home categories and only then finishes and starts MainActivity. MainActivity builds one tab for
 * all products plus one tab per category. It stores the delivery fee from the settings reply and
 * falls back to 30 when that reply fails. The splash screen stays open with a toast when the
 * categories fail.
 */
package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.mirolix.sabjilelo.activity.SplashActivity;
import com.mirolix.sabjilelo.sharedpreff.HomePageCategory;
import com.mirolix.sabjilelo.sharedpreff.ProductCharargeSave;
import com.mirolix.sabjilelo.sharedpreff.UiConfigSharedPreff;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    private SplashActivity launch() {
        // Clears the stored URL so the splash screen has to take it from uiconfig/base_url, which
        // points at the mock server.
        new UiConfigSharedPreff(context).clearBaseUrl();
        FirebaseDatabase.getInstance().getReference().child("uiconfig").child("base_url").setValue(server.url("/").toString());
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void launcherOpensHomeWithCategoryTabsAndStoresTheFee() {
        // Both replies are set before launch: splash needs Api/home, and MainActivity asks for the
        // settings as soon as it opens.
        reply("Api/home", HOME);
        reply("Api/getSettigs", "{'status':1,'error':'','output':{'delivery_basic':45}}");
        SplashActivity splash = launch();
        waitFor(splash::isFinishing);
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The fee of 45 comes from delivery_basic in the settings reply.
        waitFor(() -> new ProductCharargeSave(context).getDeliveryCharge() == 45);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // "All" plus the two categories in HOME; Vegetables comes before Fruits although HOME
        // lists Fruits first.
        assertEquals(3, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText());
        assertEquals("Vegetables", tabs.getTabAt(1).getText());
        assertEquals("Fruits", tabs.getTabAt(2).getText());

        ViewPager pages = main.findViewById(R.id.viewpager);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        assertEquals(0, pages.getCurrentItem());
        // The bottom navigation and the pager follow each other both ways: choosing the profile
        // item moves the pager to page 2, and moving the pager to page 3 checks item 3 and
        // unchecks item 2.
        navigation.setSelectedItemId(R.id.action_profile);
        waitFor(() -> navigation.getMenu().getItem(2).isChecked());
        assertEquals(2, pages.getCurrentItem());
        pages.setCurrentItem(3);
        waitFor(() -> navigation.getMenu().getItem(3).isChecked());
        assertFalse(navigation.getMenu().getItem(2).isChecked());
    }

    @Test
    public void launcherSaysSoAndStaysWhenCategoriesFail() {
        reply("Api/home", "{'status':0}");
        SplashActivity splash = launch();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not load the categories", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void failedFeeFallsBackToThirty() {
        // The fee is set to 45 first, so a 30 afterwards can only come from the fallback. Stored
        // categories let MainActivity open directly without the splash screen.
        new ProductCharargeSave(context).addCharge(45, 45);
        new HomePageCategory(context).saveData("[]");
        reply("Api/home", HOME);
        reply("Api/getSettigs", "{'status':0,'error':'closed'}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The toast shows the error text from the settings reply.
        waitFor(() -> "closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, new ProductCharargeSave(context).getDeliveryCharge());
    }
}
