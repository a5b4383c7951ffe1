package com.mirolix.sabjilelo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;
import com.mirolix.sabjilelo.sharedpreff.UiConfigSharedPreff;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the app under Robolectric against a MockWebServer at the base URL the app stores. Replies
 * are set per API path; requests are kept for checking what the app sent. The screen is tall enough
 * to show every row of the lists under test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppTestBase {
    protected MockWebServer server;
    protected Context context;
    private final Map<String, String> replies = new HashMap<>();

    @Before
    public void startServer() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // The device creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = replies.get(request.getPath().substring(1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        new UiConfigSharedPreff(context).addBaseUrl(server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Sets the JSON that the server answers on a path such as "Api/home". */
    protected void reply(String path, String json) {
        replies.put(path, json.replace('\'', '"'));
    }

    /** The next request the app sent to the path, skipping others. */
    protected RecordedRequest request(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            if (request == null) {
                fail("no request to " + path);
            }
        } while (!request.getPath().equals("/" + path));
        return request;
    }

    /** The value of one multipart form field. */
    protected static String field(RecordedRequest request, String name) {
        String body = request.getBody().readUtf8();
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
    }

    /** Runs the main looper until the condition holds, as server replies arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a server reply has been posted to the main looper, without running it. */
    protected static void waitForPost() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                fail("no reply posted in time");
            }
            Thread.sleep(10);
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void logIn() {
        new SaveProfileInformation(context).saveData("{'id':7,'name':'Asha','mobile':'9876543210'}".replace('\'', '"'));
    }

    protected static final String HOME = "{'status':1,'output':{'category':[{'id':2,'name':'Fruits'},{'id':1,'name':'Vegetables'}],"
            + "'product_data':{'product':["
            + "{'id':11,'name':'Tomato','main_image':'http://localhost/t.png','status':1,'category_id':1,'main_price':30,'price_list':[{'amount':25,'unit_name':'1 Kg'}]},"
            + "{'id':12,'name':'Apple','main_image':'http://localhost/a.png','status':1,'category_id':2,'main_price':90,'price_list':[{'amount':80,'unit_name':'1 Kg'}]},"
            + "{'id':13,'name':'Mango','main_image':'http://localhost/m.png','status':0,'category_id':2,'main_price':70,'price_list':[{'amount':60,'unit_name':'1 Kg'}]},"
            + "{'id':14,'name':'Onion','main_image':'http://localhost/o.png','status':1,'category_id':1,'main_price':40,'price_list':[]}]}}}";
}
