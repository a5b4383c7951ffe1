/*
 * Drives the checkout flow under Robolectric: the cart screen, the address step, the address
 * picker and cash-on-delivery payment. Each test fills the cart database through
 * CartDatabaseHelper.pluseCart and opens CartViewActivity. It then follows the intent that screen
 * starts by building the next activity from it, so extras reach the next step as they would on a
 * device. The helpers openAddressStep and openPayment chain these steps for the later tests.
 * Server replies are set with reply before the screen that calls the server is opened, because
 * those screens send their request as soon as they are set up or clicked.
 */
package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.mirolix.sabjilelo.activity.CartViewActivity;
import com.mirolix.sabjilelo.activity.LoginActivity;
import com.mirolix.sabjilelo.activity.OrderAddressActivity;
import com.mirolix.sabjilelo.activity.PaymentActivity;
import com.mirolix.sabjilelo.map.AddressPickerWithMapActivity;
import com.mirolix.sabjilelo.model.SavedAddressResponce;
import com.mirolix.sabjilelo.service.FirebaseSendData;
import com.mirolix.sabjilelo.sharedpreff.OrderAddressSaved;
import com.mirolix.sabjilelo.sharedpreff.OrderDetailJsonParse;
import com.mirolix.sabjilelo.sharedpreff.ProductCharargeSave;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTestBase {
    /**
     * Opened fresh in each test over the app's cart database; the tests add lines with pluseCart
     * and read them back with getCartData.
     */
    private CartDatabaseHelper cart;

    @Before
    public void fillCart() {
        cart = new CartDatabaseHelper(context);
        // Passes 30 for both charges, which the bill shows as the delivery charge: 130 of goods
        // plus 30 gives the 160 checked below.
        new ProductCharargeSave(context).addCharge(30, 30);
        // Empties the saved_address node so addresses written by an earlier test don't show; the
        // address tests count exactly one or two rows.
        FirebaseDatabase.getInstance().getReference().child("saved_address").setValue(null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    /**
     * Searches only the rows the RecyclerView has laid out, which is why the base class runs on a
     * tall screen. A missing row fails the test with the name in the message, not with a null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.product_name).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private CartViewActivity openCart() {
        CartViewActivity activity = Robolectric.buildActivity(CartViewActivity.class).setup().get();
        // Runs work posted during setup, such as list binding and totals, before the test reads
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cartShowsLinesAndTotalsAndPlusMinusChangeThem() {
        // The quantity comes after the unit amount, so this line is 2 units at 25. The sixth
        // argument, 100, keeps prices visible; the bulk test uses 200 to hide them. The line is
        // stored as "Tomato red" but is looked up below as "Tomato", so the test expects the cart
        // to show the shorter name.
        cart.pluseCart(11, "Tomato red", "http://localhost/t.png", 25, 2, 100, "1 Kg");
        cart.pluseCart(12, "Apple", "http://localhost/a.png", 80, 1, 100, "1 Kg");
        CartViewActivity activity = openCart();
        // 2 Tomato units plus 1 Apple unit gives "3 Item,".
        assertEquals("3 Item,", text(activity.getWindow().getDecorView(), R.id.total_cart_items));
        // 25 × 2 + 80 × 1 = 130.0, and 130 plus the delivery charge of 30 gives the 160.0 below.
        assertEquals("130.0", text(activity.getWindow().getDecorView(), R.id.bill_details_total_item_price));
        assertEquals("30", text(activity.getWindow().getDecorView(), R.id.bill_details_delivery_charge));
        assertEquals("160.0", text(activity.getWindow().getDecorView(), R.id.bill_details_total_price));
        assertEquals("To Pay Rs: 160.0", text(activity.getWindow().getDecorView(), R.id.total_amount_pay));

        RecyclerView lines = activity.findViewById(R.id.recycler_view_cart_item_show);
        View tomato = row(lines, "Tomato");
        // The row price is amount times quantity: 25 × 2 = 50.0.
        assertEquals("50.0", text(tomato, R.id.product_price));
        // Plus raises Tomato to 3 units, so the total is 75 + 80 + 30 = 185.0 right after the
        // click, with no looper run in between.
        tomato.findViewById(R.id.pluse_icon).performClick();
        assertEquals("185.0", text(activity.getWindow().getDecorView(), R.id.bill_details_total_price));
        // Lets the list rebind after the change before the Apple row is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        // Minus on a line at quantity 1 removes the line from the database rather than leaving it
        // at 0, and the total falls to 75 + 30 = 105.0.
        row(lines, "Apple").findViewById(R.id.minus_icon).performClick();
        assertNull(cart.getCartData().get(12));
        assertEquals("105.0", text(activity.getWindow().getDecorView(), R.id.bill_details_total_price));
    }

    @Test
    public void emptyCartGoesShoppingAndBulkCartHidesPrices() {
        // With no lines the empty-cart view is shown, and its button leads back to MainActivity.
        CartViewActivity empty = openCart();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_cart_view_layout).getVisibility());
        empty.findViewById(R.id.empty_cart_go_to_shop).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(empty).getComponent().getClassName());

        // Service code 200 hides the bill block, the amount to pay and each row's price, although
        // the line has a price of 80 and 4 units.
        cart.pluseCart(12, "Apple", "http://localhost/a.png", 80, 4, 200, "1 Kg");
        CartViewActivity bulk = openCart();
        assertEquals(View.GONE, bulk.findViewById(R.id.bill_detail_layout).getVisibility());
        assertEquals(View.GONE, bulk.findViewById(R.id.total_amount_pay).getVisibility());
        RecyclerView lines = bulk.findViewById(R.id.recycler_view_cart_item_show);
        assertEquals(View.GONE, row(lines, "Apple").findViewById(R.id.product_price).getVisibility());
    }

    @Test
    public void continueNeedsASessionThenOpensTheAddressStep() {
        cart.pluseCart(11, "Tomato", "http://localhost/t.png", 25, 1, 100, "1 Kg");
        CartViewActivity guest = openCart();
        // The continue button sends a guest to LoginActivity. After logIn, the same button opens
        // the address step and writes the cart as productId and quantity pairs to
        // OrderDetailJsonParse.
        guest.findViewById(R.id.countitune).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        logIn();
        guest.findViewById(R.id.countitune).performClick();
        assertEquals(OrderAddressActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        assertEquals("[{\"productId\":11,\"quantity\":1}]", new OrderDetailJsonParse(context).getCartProduct().get("products").toString());
    }

    /**
     * Leaves the flow at the address step with one Tomato line and a session; the activity is
     * built from the intent CartViewActivity started.
     */
    private OrderAddressActivity openAddressStep() {
        cart.pluseCart(11, "Tomato", "http://localhost/t.png", 25, 1, 100, "1 Kg");
        logIn();
        CartViewActivity activity = openCart();
        activity.findViewById(R.id.countitune).performClick();
        return Robolectric.buildActivity(OrderAddressActivity.class, nextStarted(activity)).setup().get();
    }

    /**
     * Writes a single address with id "A1" through the same Firebase path the address step reads.
     */
    private void saveAnAddress() {
        logIn();
        new FirebaseSendData(context).sendAddress(new SavedAddressResponce("A1", "Asha", "12 Park St", "Kolkata", "700016", "9876543210", 22.5, 88.3));
    }

    @Test
    public void addressStepListsSavedAddressesAndSelectionLeadsToPayment() {
        saveAnAddress();
        OrderAddressActivity activity = openAddressStep();
        RecyclerView list = activity.findViewById(R.id.recyclerview_saved_address);
        // The list fills from Firebase callbacks on the main looper, so the test waits for the row
        // instead of checking at once.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("12 Park St", text(list.getChildAt(0), R.id.flate_or_building_or_street));

        // Continuing with no address chosen shows a toast and starts nothing.
        activity.findViewById(R.id.countitune_with_this_address).performClick();
        assertEquals("Please select address ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        // Tapping a row stores its id in OrderAddressSaved; only after that does continue open
        // PaymentActivity.
        list.getChildAt(0).findViewById(R.id.address_layout).performClick();
        assertEquals("A1", new OrderAddressSaved(context).getAddressId());
        activity.findViewById(R.id.countitune_with_this_address).performClick();
        assertEquals(PaymentActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void pickerAddsAnAddressAtTheKnownLocation() {
        saveAnAddress();
        OrderAddressActivity step = openAddressStep();
        RecyclerView list = step.findViewById(R.id.recyclerview_saved_address);
        waitFor(() -> list.getChildCount() == 1);
        step.findViewById(R.id.add_new_address_layout).performClick();
        Intent open = nextStarted(step);
        AddressPickerWithMapActivity picker = Robolectric.buildActivity(AddressPickerWithMapActivity.class, open).setup().get();
        ((EditText) picker.findViewById(R.id.address_name)).setText("Asha");
        ((EditText) picker.findViewById(R.id.address_house)).setText("5 Lake Rd");
        ((EditText) picker.findViewById(R.id.address_location)).setText("Kolkata");
        ((EditText) picker.findViewById(R.id.address_pin)).setText("700029");
        ((EditText) picker.findViewById(R.id.address_contact)).setText("9876543210");
        // The first save has neither the location permission nor a known location, so it shows
        // "Location not available" and the picker stays open with its fields.
        picker.findViewById(R.id.save_address).performClick();
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());

        // Granting the permission and setting a last known GPS fix lets the same save succeed and
        // finish the picker.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.51);
        here.setLongitude(88.36);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        picker.findViewById(R.id.save_address).performClick();
        assertTrue(picker.isFinishing());
        // The new address reaches the list through the Firebase listener, so the test waits for
        // the count to change and then expects it as the second row.
        waitFor(() -> list.getChildCount() != 1);
        assertEquals(2, list.getChildCount());
        assertEquals("5 Lake Rd", text(list.getChildAt(1), R.id.flate_or_building_or_street));
    }

    /**
     * Sets up payment with 2 Tomato units at 25: 50 plus the delivery charge of 30 gives "To pay
     * 80.0". The address is written straight into OrderAddressSaved instead of going through the
     * address step. The continue click on the cart stores the product list that the payment screen
     * reads. The cash-on-delivery click at the end sends the order, so callers must set the
     * makeOrder reply first.
     */
    private PaymentActivity openPayment() {
        logIn();
        cart.pluseCart(11, "Tomato", "http://localhost/t.png", 25, 2, 100, "1 Kg");
        CartViewActivity activity = openCart();
        activity.findViewById(R.id.countitune).performClick();
        new OrderAddressSaved(context).addressSave("A1", "Kolkata", 22.5, 88.3, "Asha", "700016", "9876543210");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals("To pay 80.0", text(payment.getWindow().getDecorView(), R.id.total_pay));
        payment.findViewById(R.id.cod_pay_layout).performClick();
        return payment;
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        reply("Api/makeOrder", "{'status':1,'error':''}");
        PaymentActivity payment = openPayment();
        // A status 1 reply empties the cart, so once the cart is empty the request has been sent
        // and answered.
        waitFor(() -> cart.getCartData().isEmpty());
        RecordedRequest sent = request("Api/makeOrder");
        // The cart is sent in the multipart field "cart" as product_id and qty pairs, a different
        // shape from the productId and quantity JSON stored at the cart step.
        assertEquals("[{\"product_id\":11,\"qty\":2}]", field(sent, "cart"));
        // Moves the looper clock on by a second so work posted with a delay runs. The success
        // toast and the start of MainActivity are checked only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Order Successfull", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(payment).getComponent().getClassName());
    }

    @Test
    public void refusedOrderShowsTheFailedViewAndKeepsTheCart() {
        // A status 0 reply shows the failed view and "Order Failed" and leaves the line at 2
        // units.
        reply("Api/makeOrder", "{'status':0,'error':'Closed'}");
        PaymentActivity payment = openPayment();
        waitFor(() -> payment.findViewById(R.id.payment_faild_layout).getVisibility() == View.VISIBLE);
        assertEquals("Order Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cart.getCartData().get(11).getItemQuantity());
    }
}
