/*
 * Drives MainActivity and SearchActivity under Robolectric to check the shop screens: the home
 * category tabs, search, the bulk page, and how the add, plus and minus buttons on a product row
 * change the cart database and the cart badge. Before each test, openMain sets the bodies for the
 * home and settings API paths, saves the home categories and builds MainActivity. The helpers find
 * a fragment by type, wait until a list has both the expected item count and laid-out rows, and
 * read trimmed row text. Cart state is read back from CartDatabaseHelper.getCartData, keyed by
 * product id.
 */
package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mirolix.sabjilelo.activity.CartViewActivity;
import com.mirolix.sabjilelo.activity.SearchActivity;
import com.mirolix.sabjilelo.fragment.BulkFragment;
import com.mirolix.sabjilelo.fragment.HomeFragment;
import com.mirolix.sabjilelo.sharedpreff.HomePageCategory;
import com.mirolix.sabjilelo.sqlitedatabase.CartDatabaseHelper;
import com.mirolix.sabjilelo.sqlitedatabase.model.CartDetail;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopTest extends AppTestBase {
    /**
     * Built fresh before each test; every helper below reads fragments and views from it.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        reply("Api/home", HOME);
        reply("Api/getSettigs", "{'status':1,'error':'','output':{'delivery_basic':30}}");
        // Single quotes are swapped for double quotes so the saved string is standard JSON.
        new HomePageCategory(context).saveData("[{'id':2,'name':'Fruits'},{'id':1,'name':'Vegetables'}]".replace('\'', '"'));
        // The categories are saved before setup(), which runs the activity through create, start
        // and resume, so they are there from its first start.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Searches only the activity's top-level fragments, so homeTab reaches the tab fragments
     * through HomeFragment's child manager; a missing type fails the test with its name.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The product list of home tab i (0 is "All"), once it has the given number of rows. */
    private RecyclerView homeTab(int i, int rows) {
        // Index i picks the i-th fragment held by HomeFragment's child manager, which the tests
        // treat as tab i.
        RecyclerView list = page(HomeFragment.class).getChildFragmentManager().getFragments().get(i).getView().findViewById(R.id.recyclerview_product);
        // Item count and child count are both awaited: the adapter can hold rows before layout,
        // and row() needs bound view holders.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // this line would then throw, so callers wait for the child count first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private TextView homeBadge() {
        return page(HomeFragment.class).getView().findViewById(R.id.cart_badge);
    }

    private CartDetail cartLine(int productId) {
        // A new helper on each call reads the current database; HashMap.get gives null when the
        // product has no cart line.
        return new CartDatabaseHelper(context).getCartData().get(productId);
    }

    @Test
    public void homeTabsListTheirCategoryProducts() {
        // The All tab holds two products: Tomato (id 11, 25.0 for 1 Kg) and Apple.
        RecyclerView all = homeTab(0, 2);
        assertEquals("Tomato", text(row(all, 0), R.id.item_name));
        assertEquals("1 Kg", text(row(all, 0), R.id.item_quantity));
        assertEquals("25.0", text(row(all, 0), R.id.item_price));
        assertEquals("Apple", text(row(all, 1), R.id.item_name));
        RecyclerView vegetables = homeTab(1, 1);
        assertEquals("Tomato", text(row(vegetables, 0), R.id.item_name));
    }

    @Test
    public void addPlusMinusWriteTheCartAndTheBadge() {
        RecyclerView all = homeTab(0, 2);
        View tomato = row(all, 0);
        // The first add creates a line with quantity 1 and service code 100, the code the home
        // rows use; bulk-page lines get 200.
        tomato.findViewById(R.id.add_item_first_time).performClick();
        assertEquals(1, cartLine(11).getItemQuantity());
        assertEquals(100, cartLine(11).getServiceCode());
        assertEquals("1", text(tomato, R.id.item_show));
        assertEquals("1", homeBadge().getText().toString());
        // Rebinding every row and draining the main looper checks that the row state comes from
        // the cart database, not only from the click handler's own view changes.
        all.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // The view is fetched again because rebinding may give position 0 another view holder.
        tomato = row(all, 0);
        assertEquals("1", text(tomato, R.id.item_show));
        assertEquals(View.VISIBLE, tomato.findViewById(R.id.cart_plus_minus).getVisibility());
        tomato.findViewById(R.id.item_add_cart).performClick();
        assertEquals(2, cartLine(11).getItemQuantity());
        assertEquals("2", homeBadge().getText().toString());
        // Two minus clicks take quantity 2 to 0. That deletes the line, brings back the add button
        // and hides the badge of the now empty cart.
        tomato.findViewById(R.id.item_remove_cart).performClick();
        tomato.findViewById(R.id.item_remove_cart).performClick();
        assertNull(cartLine(11));
        assertEquals(View.VISIBLE, tomato.findViewById(R.id.add_item_first_time).getVisibility());
        assertEquals(View.GONE, tomato.findViewById(R.id.cart_plus_minus).getVisibility());
        assertEquals(View.GONE, homeBadge().getVisibility());

        page(HomeFragment.class).getView().findViewById(R.id.badgeCart).performClick();
        // Only the class of the started intent is checked; CartViewActivity itself is not built.
        assertEquals(CartViewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void searchOpensResultsForTheText() throws Exception {
        ((SearchView) page(HomeFragment.class).getView().findViewById(R.id.search_bar)).setQuery("app", true);
        Intent search = nextStarted(main);
        assertEquals("app", search.getStringExtra("search_name"));
        // Set before SearchActivity is built, because its setup leads to the shopBySearch request
        // checked below.
        reply("Api/shopBySearch", "{'status':1,'output':{'product':[{'id':12,'name':'Apple','main_image':'http://localhost/a.png','status':1,'category_id':2,'main_price':90,'price_list':[{'amount':80,'unit_name':'1 Kg'}]}]}}");
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.recyclerview_product);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("Apple", text(row(list, 0), R.id.item_name));
        // The recorded shopBySearch request carries the typed text in its search field.
        assertEquals("app", field(request("Api/shopBySearch"), "search"));

        reply("Api/shopBySearch", "{'status':1,'output':{'product':[]}}");
        // An empty product array still leaves an adapter with zero rows. In contrast, the failed
        // home reply in failedHomeReplyLeavesTheBulkPageEmpty leaves no adapter at all.
        SearchActivity none = Robolectric.buildActivity(SearchActivity.class, new Intent(context, SearchActivity.class).putExtra("search_name", "zzz")).setup().get();
        RecyclerView empty = none.findViewById(R.id.recyclerview_product);
        waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getItemCount());
    }

    private RecyclerView bulkList(int rows) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BulkFragment && f.getView() != null));
        RecyclerView list = page(BulkFragment.class).getView().findViewById(R.id.recyclerview_product);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void bulkPageListsBulkLinesAndFiltersAsYouType() {
        bulkList(2);
        ((SearchView) page(BulkFragment.class).getView().findViewById(R.id.search_bar)).setQuery("APP", false);
        RecyclerView list = bulkList(1);
        View apple = row(list, 0);
        assertEquals("Apple", text(apple, R.id.item_name));
        // Bulk rows hide the price view.
        assertEquals(View.GONE, apple.findViewById(R.id.item_price).getVisibility());
        apple.findViewById(R.id.add_item_first_time).performClick();
        assertEquals(200, cartLine(12).getServiceCode());
        ((SearchView) page(BulkFragment.class).getView().findViewById(R.id.search_bar)).setQuery("", false);
        // Clearing the filter brings back both rows, with Apple at position 1, rebound to show its
        // cart quantity of 1.
        assertEquals("1", text(row(bulkList(2), 1), R.id.item_show));
    }

    @Test
    public void failedHomeReplyLeavesTheBulkPageEmpty() {
        // Replaces openMain's home reply before the bulk page opens. The test expects the page to
        // end with its progress bar hidden and no adapter set.
        reply("Api/home", "{'status':0}");
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BulkFragment && f.getView() != null));
        View bulk = page(BulkFragment.class).getView();
        // The hidden progress bar marks the end of the load, because with status 0 no rows ever
        // appear to wait for.
        waitFor(() -> bulk.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertNull(((RecyclerView) bulk.findViewById(R.id.recyclerview_product)).getAdapter());
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mixingNormalAndBulkLinesAsksFirst() {
        // Writes Apple (id 12) straight into the database as a bulk line, with quantity 3 and
        // service code 200.
        new CartDatabaseHelper(context).pluseCart(12, "Apple", "", 80, 3, 200, "1 Kg");
        View tomato = row(homeTab(0, 2), 0);
        tomato.findViewById(R.id.add_item_first_time).performClick();
        // Adding a home-row line while the cart holds a bulk line opens a dialog. Declining leaves
        // the cart as it was, with no Tomato line.
        answer(DialogInterface.BUTTON_NEGATIVE);
        HashMap<Integer, CartDetail> cart = new CartDatabaseHelper(context).getCartData();
        assertEquals(1, cart.size());
        assertEquals(3, cart.get(12).getItemQuantity());

        tomato.findViewById(R.id.add_item_first_time).performClick();
        // Accepting removes the bulk line and adds Tomato with code 100, so the cart holds one
        // line.
        answer(DialogInterface.BUTTON_POSITIVE);
        cart = new CartDatabaseHelper(context).getCartData();
        assertEquals(1, cart.size());
        assertEquals(100, cart.get(11).getServiceCode());

        // The reverse case: adding bulk Apple over the Tomato line asks too, and accepting leaves
        // only Apple with code 200.
        View apple = row(bulkList(2), 1);
        apple.findViewById(R.id.add_item_first_time).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        cart = new CartDatabaseHelper(context).getCartData();
        assertEquals(1, cart.size());
        assertEquals(200, cart.get(12).getServiceCode());
    }
}
