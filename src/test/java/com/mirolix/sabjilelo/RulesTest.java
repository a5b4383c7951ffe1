package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.service.model.HomePageData;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.utils.SetBadge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RulesTest extends AppTestBase {

    @Test
    public void cartAddsToALineAndDropsItAtZero() {
        CartDatabaseHelper cart = new CartDatabaseHelper(context);
        assertEquals(2, cart.pluseCart(11, "Tomato", "", 25, 2, 100, "1 Kg"));
        assertEquals(5, cart.pluseCart(11, "Tomato", "", 25, 3, 100, "1 Kg"));
        assertEquals(1, cart.getCartData().size());
        assertEquals(4, cart.minusCart(11));
        assertEquals(0, cart.minusCart(12));
        assertTrue(cart.checkServiceCode(100));
        assertFalse(cart.checkServiceCode(200));
        cart.pluseCart(12, "Apple", "", 80, 1, 100, "1 Kg");
        assertEquals(0, cart.minusCart(12));
        assertNull(cart.getCartData().get(12));
    }

    @Test
    public void badgeCountsUnitsUpTo99AndHidesWhenEmpty() {
        TextView badge = new TextView(context);
        new SetBadge(context).setupBadge(badge);
        assertEquals(View.GONE, badge.getVisibility());
        new CartDatabaseHelper(context).pluseCart(11, "Tomato", "", 25, 120, 100, "1 Kg");
        new SetBadge(context).setupBadge(badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());
    }

    @Test
    public void failedRepliesGiveTheDocumentedFallbacks() {
        RetrofitServerManager manager = new RetrofitServerManager(context);
        List<Object> results = new ArrayList<>();
        reply("Api/home", "{'status':0}");
        manager.getHomePageData(list -> results.add(list == null ? "null" : list));
        manager.getSearchData("x", list -> results.add(list));
        manager.signupUser("9876543210", "p", "n", "", (ok, error) -> results.add(error));
        waitFor(() -> results.size() == 3);
        assertTrue(results.contains("null"));
        assertTrue(results.contains("Server error"));
        assertTrue(results.stream().anyMatch(r -> r instanceof List && ((List<HomePageData>) r).isEmpty()));
    }

    @Test
    public void sessionNeedsAStoredNumber() {
        SaveProfileInformation profile = new SaveProfileInformation(context);
        assertFalse(profile.checkSession());
        profile.saveData("{\"id\":7,\"name\":\"Asha\"}");
        assertFalse(profile.checkSession());
        logIn();
        assertTrue(profile.checkSession());
    }
}
