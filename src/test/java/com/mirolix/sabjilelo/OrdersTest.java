/*
 * Tests the Orders page inside MainActivity, which holds two child fragments, ongoing and history.
 * Both tabs are fed from the same myOrders reply and split by order status. A tapped order opens
 * OrderDetailsActivity, which shows fields of that order and loads its items from
 * Api/orderDetails. Cancelling goes through Api/orderCancel and removes the row only on a status 1
 * reply. Without a session both tabs show a login prompt, and when the myOrders or orderDetails
 * reply fails the lists stay without an adapter.
 */
package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.sabjilelo.activity.LoginActivity;
import com.mirolix.sabjilelo.activity.OrderDetailsActivity;
import com.mirolix.sabjilelo.fragment.OrdersFragment;
import com.mirolix.sabjilelo.sharedpreff.HomePageCategory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTestBase {
    /**
     * Holds four orders with statuses "0", "1", "2" and "0": orders 1 and 4 are pending and go to
     * the ongoing tab, orders 2 and 3 go to history.
     */
    private static final String ORDERS = "{'status':1,'output':["
            + order(1, "0") + "," + order(2, "1") + "," + order(3, "2") + "," + order(4, "0") + "]}";

    /**
     * Builds one order in single quotes, which reply and the callers turn into double quotes. The
     * id also sets the day of created_at, so order 4 is dated the 04th; this holds only for ids 1
     * to 9.
     */
    private static String order(int id, String status) {
        return "{'id':'" + id + "','uid':'OD" + id + "','status':'" + status + "','name':'Asha','mobile':'9876543210','address':'Kolkata',"
                + "'pin':'700016','payment_mode':'cod','subtotal':'50','delivery_charge':'30','grand_total':'80','created_at':'2026-12-0" + id + " 10:00:00'}";
    }

    @Before
    public void replies() {
        reply("Api/home", HOME);
        reply("Api/myOrders", ORDERS);
        // Stored categories let MainActivity open straight to its pages.
        new HomePageCategory(context).saveData("[]");
    }

    /** The views of the ongoing (0) and history (1) tabs of the Orders page. */
    private List<Fragment> tabs(MainActivity main) {
        // The Orders page is the second fragment of the activity; its two tabs are added later, so
        // the helper waits until both exist.
        OrdersFragment orders = (OrdersFragment) main.getSupportFragmentManager().getFragments().get(1);
        waitFor(() -> orders.getChildFragmentManager().getFragments().size() == 2);
        return orders.getChildFragmentManager().getFragments();
    }

    private RecyclerView list(Fragment tab, int rows) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview_ongoing);
        // Waits for the adapter and for the exact row count, since rows appear only after the
        // myOrders reply is handled.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void withoutSessionBothTabsAskToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment tab : tabs(main)) {
            // With no session both tabs show the login view, and its button in the history tab
            // opens LoginActivity.
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_login_view_layout).getVisibility());
        }
        tabs(main).get(1).getView().findViewById(R.id.login_page_empty).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void tabsSplitPendingFromDoneLastPlacedFirst() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ongoing lists order 4 before order 1, so the last placed order comes first. Status "0"
        // reads "Pending", and grand_total is shown with a "Rs" prefix.
        RecyclerView ongoing = list(tabs(main).get(0), 2);
        assertEquals("OD4", text(ongoing.getChildAt(0), R.id.order_id));
        assertEquals("Pending", text(ongoing.getChildAt(0), R.id.order_status));
        assertEquals("Rs80", text(ongoing.getChildAt(0), R.id.delivet_charge));
        assertEquals("2026-12-04 10:00:00", text(ongoing.getChildAt(0), R.id.order_date));
        assertEquals("OD1", text(ongoing.getChildAt(1), R.id.order_id));
        RecyclerView history = list(tabs(main).get(1), 2);
        // History shows order 3 ("2", Cancel) before order 2 ("1", Delivered), and its rows hide
        // the cancel button.
        assertEquals("Cancel", text(history.getChildAt(0), R.id.order_status));
        assertEquals("Delivered", text(history.getChildAt(1), R.id.order_status));
        assertEquals(View.GONE, history.getChildAt(0).findViewById(R.id.cancle_order).getVisibility());
    }

    @Test
    public void tappingAnOrderShowsItsDetailsAndItems() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first ongoing row is order 4; the intent it starts carries the order, and the
        // details screen reads the header fields from it.
        list(tabs(main).get(0), 2).getChildAt(0).findViewById(R.id.history_layout).performClick();
        Intent details = nextStarted(main);
        // Set before the details screen is built, because it asks for the items as soon as it
        // opens.
        reply("Api/orderDetails", "{'status':1,'output':{'order_product':[{'product_name':'Tomato red','product_image':'http://localhost/t.png','product_qty':'2','product_unit':'1 Kg'}]}}");
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("OD4", text(screen, R.id.order_uuid));
        assertEquals("80", text(screen, R.id.grand_total));
        assertEquals("Kolkata", text(screen, R.id.address));
        RecyclerView items = activity.findViewById(R.id.item_view);
        waitFor(() -> items.getChildCount() == 1);
        // The item stored as "Tomato red" is expected as "Tomato", and a product_qty of "2" is
        // shown as "2 items".
        assertEquals("Tomato", text(items.getChildAt(0), R.id.product_name));
        assertEquals("2 items", text(items.getChildAt(0), R.id.product_quantity));
        assertEquals("4", field(request("Api/orderDetails"), "order_id"));
    }

    @Test
    public void cancellingAPendingOrder() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView ongoing = list(tabs(main).get(0), 2);
        // A status 0 reply shows its message with a trailing space and keeps both rows.
        reply("Api/orderCancel", "{'status':0,'error':'late','message':'Order can not be cancelled'}");
        ongoing.getChildAt(0).findViewById(R.id.cancle_order).performClick();
        waitFor(() -> "Order can not be cancelled ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ongoing.getAdapter().getItemCount());

        // Both pending orders are cancelled before either reply is handled; the earlier row's
        // reply comes first.
        reply("Api/orderCancel", "{'status':1,'error':'','message':'Order cancelled'}");
        // waitForPost lets the reply for order 4 reach the main looper without handling it, so row
        // 1 is still order 1 when it is clicked. The looper then handles both replies and both
        // rows go.
        ongoing.getChildAt(0).findViewById(R.id.cancle_order).performClick();
        waitForPost();
        ongoing.getChildAt(1).findViewById(R.id.cancle_order).performClick();
        waitFor(() -> ongoing.getChildCount() == 0);
        assertEquals("Order cancelled ", ShadowToast.getTextOfLatestToast());
        // Three requests arrive in the order sent: the refused try for order 4, then the second
        // try for order 4, then order 1.
        assertEquals("4", field(request("Api/orderCancel"), "order_id"));
        assertEquals("4", field(request("Api/orderCancel"), "order_id"));
        assertEquals("1", field(request("Api/orderCancel"), "order_id"));
    }

    @Test
    public void failedRepliesLeaveTheListsEmpty() throws Exception {
        logIn();
        // Overrides the ORDERS reply set in setup, so each tab hides its progress bar and never
        // gets an adapter.
        reply("Api/myOrders", "{'status':0}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment tab : tabs(main)) {
            waitFor(() -> tab.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            assertNull(((RecyclerView) tab.getView().findViewById(R.id.recyclerview_ongoing)).getAdapter());
        }
        // Opens the details screen from a hand-built intent; no orderDetails reply is set, so the
        // server answers 404.
        Intent details = new Intent(context, OrderDetailsActivity.class).putExtra("ORDER", order(4, "0").replace('\'', '"'));
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        // Waits until the request is sent, then sleeps and runs the looper so the failed reply is
        // handled before the check.
        request("Api/orderDetails");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) activity.findViewById(R.id.item_view)).getAdapter());
    }
}
