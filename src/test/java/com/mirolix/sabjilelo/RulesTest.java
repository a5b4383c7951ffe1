package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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
}
