/*
 * Checks rules that hold outside any one screen: the cart badge is capped at 99, and each
 * RetrofitServerManager call still answers when the reply fails or the server is down. It also
 * checks that the cart reports its service code and is emptied by a database upgrade, and that the
 * Firebase product listener passes the full list on each change. Callbacks arrive on the main
 * looper, so tests collect them in a list and wait for the expected count before checking,
 * matching by content rather than by order.
 */
package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mirolix.sabjilelo.model.Product;
import com.mirolix.sabjilelo.service.FirebaseGetData;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.service.model.HomePageData;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.utils.SetBadge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RulesTest extends AppTestBase {

    @Test
    public void badgeCountsUnitsUpTo99() {
        TextView badge = new TextView(context);
        // One line of 120 units puts the badge at its cap of "99".
        new CartDatabaseHelper(context).pluseCart(11, "Tomato", "", 25, 120, 100, "1 Kg");
        new SetBadge(context).setupBadge(badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());
    }

    @Test
    public void failedRepliesGiveTheDocumentedFallbacks() {
        RetrofitServerManager manager = new RetrofitServerManager(context);
        List<Object> results = new ArrayList<>();
        // Only Api/home has a reply, status 0; the four other calls get 404 from the server.
        reply("Api/home", "{'status':0}");
        manager.getHomePageData(list -> results.add(list == null ? "null" : list));
        manager.getSearchData("x", list -> results.add(list));
        manager.signupUser("9876543210", "p", "n", "", (ok, error) -> results.add(error));
        manager.loginUser("9876543210", "p", (ok, error) -> results.add(ok + error));
        manager.forgotUser("9876543210", (ok, error) -> results.add(ok + error));
        waitFor(() -> results.size() == 5);
        // Home gives a null list, search an empty list, signup "Server error", and login and
        // forgot each pass false with "Server error".
        assertTrue(results.contains("null"));
        assertTrue(results.contains("Server error"));
        assertEquals(2, results.stream().filter("falseServer error"::equals).count());
        assertTrue(results.stream().anyMatch(r -> r instanceof List && ((List<HomePageData>) r).isEmpty()));
    }

    @Test
    public void unreachableServerStillAnswersEveryCaller() throws Exception {
        logIn();
        // The server is shut down before the manager is created, so every call fails to connect.
        server.shutdown();
        RetrofitServerManager manager = new RetrofitServerManager(context);
        List<Object> results = new ArrayList<>();
        manager.loginUser("9876543210", "p", (ok, error) -> results.add(ok + error));
        manager.forgotUser("9876543210", (ok, error) -> results.add(ok + error));
        manager.getOderCancel("4", (ok, error) -> results.add(ok + error));
        manager.getHomeCategory(ok -> results.add(ok));
        manager.getHomePageData(list -> results.add(list == null));
        manager.getMyOrderData(list -> results.add(list == null));
        manager.getMyOrderItemData("4", list -> results.add(list == null));
        manager.getSearchData("x", list -> results.add(list.size()));
        waitFor(() -> results.size() == 8);
        // Login and forgot give "falseServer error"; cancel gives "falseserver error" in lower
        // case. Home category gives false, the three list calls give null (counted as true), and
        // search gives an empty list, hence the 0.
        assertEquals(2, results.stream().filter("falseServer error"::equals).count());
        assertTrue(results.contains("falseserver error"));
        assertTrue(results.contains(false));
        assertEquals(3, results.stream().filter(Boolean.TRUE::equals).count());
        assertTrue(results.contains(0));
    }

    @Test
    public void cartKnowsItsServiceCodeAndSurvivesAnUpgrade() {
        CartDatabaseHelper cart = new CartDatabaseHelper(context);
        cart.pluseCart(12, "Apple", "", 80, 1, 200, "1 Kg");
        // The sixth pluseCart argument is read back as the cart's service code.
        assertEquals(200, cart.getServiceCodeFromCartData());
        // Upgrading from version 1 to 2 drops the cart lines, and the next pluseCart still returns
        // 1.
        cart.onUpgrade(cart.getWritableDatabase(), 1, 2);
        assertTrue(cart.getCartData().isEmpty());
        assertEquals(1, cart.pluseCart(11, "Tomato", "", 25, 1, 100, "1 Kg"));
    }

    @Test
    public void productListenerHandsOnEachProductOnce() {
        DatabaseReference products = FirebaseDatabase.getInstance().getReference().child("product");
        // One product is written before the listener is attached, so the first callback carries
        // one product.
        products.child("1").setValue(new Product(11, "Tomato", "", "Kg", 30, 1, 25, "1 Kg"));
        List<Integer> sizes = new ArrayList<>();
        new FirebaseGetData(context).getAllProduct(new FirebaseGetData.onSuccessListner() {
            @Override
            public void success(List<Product> list) {
                sizes.add(list.size());
            }

            @Override
            public void error(String error) {
            }
        });
        waitFor(() -> sizes.size() == 1);
        products.child("2").setValue(new Product(12, "Apple", "", "Kg", 90, 1, 80, "1 Kg"));
        waitFor(() -> sizes.size() == 2);
        // After the second product is written the callback gets 2 products, not 3, so each change
        // passes the full list rather than adding to the earlier one.
        assertEquals(2, (int) sizes.get(1));
        // Removes the product node so other tests start with no products.
        products.setValue(null);
    }
}
