/*
 * Stand-in for the device: the README's start command. It starts the stand-in REST server, points
 * the Firebase stand-in's uiconfig/base_url at it, launches the app's launcher under Robolectric
 * (the app's host here) and prints what the main screen then shows.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.mirolix.sabjilelo.MainActivity;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8099));
        try {
            // A device creates the manifest's providers at start; Robolectric leaves that to its host.
            Robolectric.setupContentProvider(PicassoProvider.class);
            FirebaseDatabase.getInstance().getReference().child("uiconfig").child("base_url").setValue(server.getBaseUrl());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // A device waits as long as the launcher takes to open the main screen; here it is
            // given up after 500 rounds, at least 10 seconds of sleeping at 20 ms each.
            for (int i = 0; i < 500 && next == null; i++) {
                idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("The launcher did not open the main screen.");
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int i = 0; i < 50; i++) {
                idle();
            }
            ViewPager pages = main.findViewById(R.id.viewpager);
            Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
            System.out.println("Main screen pages:");
            for (int i = 0; i < menu.size(); i++) {
                System.out.println((i == pages.getCurrentItem() ? " * " : "   ") + menu.getItem(i).getTitle());
            }
            TabLayout tabs = main.findViewById(R.id.tablayout);
            System.out.println("Home tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println((tabs.getTabAt(i).isSelected() ? " * " : "   ") + tabs.getTabAt(i).getText());
            }
            RecyclerView products = main.findViewById(R.id.recyclerview_product);
            System.out.println("Products on the selected tab:");
            for (int i = 0; products != null && i < products.getChildCount(); i++) {
                View row = products.getChildAt(i);
                System.out.println("   " + text(row, R.id.item_name) + ", " + text(row, R.id.item_quantity) + ", Rs " + text(row, R.id.item_price));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Under Robolectric the main looper runs posted work only when idle() is called, unlike on a
     * device, where it runs by itself.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }
}
