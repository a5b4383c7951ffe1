/*
 * Drives the sign-up, login, forgot-password and profile screens under Robolectric, against the
 * server of AppTestBase. Each test sets replies for the API paths it expects, triggers the
 * screen's handler, waits for the asynchronous result, and then checks the toast, the next started
 * activity or the recorded request body. Refusal tests also check the server's request count,
 * which shows that local validation stops bad input before any request is sent.
 */
package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirolix.sabjilelo.activity.ForgotPasswordActivity;
import com.mirolix.sabjilelo.activity.LoginActivity;
import com.mirolix.sabjilelo.activity.SignupActivity;
import com.mirolix.sabjilelo.fragment.ProfileFragment;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every sign-up field, leaves the referral code empty and presses the button; callers
     * use the returned activity to see what it started.
     */
    private SignupActivity signUp(String phone, String password, String confirm) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.et_username, "Asha");
        type(signup, R.id.et_phone, phone);
        type(signup, R.id.ref_code, "");
        type(signup, R.id.et_password, password);
        type(signup, R.id.et_confirm_password, confirm);
        signup.findViewById(R.id.button_signin).performClick();
        return signup;
    }

    @Test
    public void signUpCreatesTheAccountAndOpensLogin() throws Exception {
        reply("Api/signUp", "{'status':1,'error':''}");
        SignupActivity signup = signUp("9876543210", "pw1", "pw1");
        waitFor(signup::isFinishing);
        // Success must open the login screen and finish the sign-up screen, and the sent form must
        // carry the typed mobile.
        assertEquals(LoginActivity.class.getName(), nextStarted(signup).getComponent().getClassName());
        RecordedRequest sent = request("Api/signUp");
        assertEquals("9876543210", field(sent, "mobile"));
    }

    @Test
    public void signUpRefusals() {
        signUp("9876543210", "pw1", "pw2");
        // The toast text is matched exactly, double space included.
        assertEquals("password does  not match", ShadowToast.getTextOfLatestToast());
        signUp("98765", "pw1", "pw1");
        assertEquals("invalid mobile number", ShadowToast.getTextOfLatestToast());
        // Both refusals above happen before any request, so the server has seen none.
        assertEquals(0, server.getRequestCount());

        reply("Api/signUp", "{'status':0,'error':'Mobile already registered'}");
        SignupActivity taken = signUp("9876543210", "pw1", "pw1");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Mobile"));
        // The server's error is shown with a trailing space, and the assertion pins that exact
        // string.
        assertEquals("Mobile already registered ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(taken));
    }

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        // The handler is called directly with a null view instead of through a click.
        login.onClickLogin(null);
        return login;
    }

    @Test
    public void logInOpensMainAndStoresTheProfile() {
        reply("Api/login", "{'status':1,'output':{'id':7,'name':'Asha','mobile':'9876543210'}}");
        reply("Api/getSettigs", "{'status':0,'error':''}");
        LoginActivity login = logIn("9876543210", "pw1");
        // Waits for the stored session because the login reply arrives asynchronously; the stored
        // id 7 and the hidden progress bar show the reply was handled to the end.
        waitFor(() -> new SaveProfileInformation(context).checkSession());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(7, new SaveProfileInformation(context).getUserProfile().getId());
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void logInRefusals() {
        reply("Api/login", "{'status':0,'output':'','error':'wrong'}");
        LoginActivity login = logIn("9876543210", "bad");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is the fixed "Wrong Password" text, not the server's error field.
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));

        logIn("12345", "pw1");
        assertEquals("invalid mobile number", ShadowToast.getTextOfLatestToast());
        // The short number is refused locally, so the count stays at the one request from the
        // first login.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void forgotPasswordShowsTheServerMessage() throws Exception {
        reply("Api/forgotPassword", "{'status':1,'output':'','message':'Password sent by SMS'}");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.et_mobile, "98765");
        forgot.onClicksubmit(null);
        // A five-digit number is refused before any request is sent.
        assertEquals("Please enter valid number", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_mobile, "9876543210");
        forgot.onClicksubmit(null);
        // Waits for the server's message to appear as a toast before checking the sent mobile.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Password"));
        assertEquals("9876543210", field(request("Api/forgotPassword"), "mobile"));
    }

    @Test
    public void profilePageShowsTheUserOrTheLoginPrompt() {
        reply("Api/home", HOME);
        reply("Api/myOrders", "{'status':1,'output':[]}");
        // Saving an empty category list gives MainActivity stored categories to start from.
        new com.mirolix.sabjilelo.sharedpreff.HomePageCategory(context).saveData("[]");
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = profile(guest);
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_login_view_layout).getVisibility());
        page.findViewById(R.id.login_page_empty).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        // logIn() of the base class stores a session; the assertions below expect its profile to
        // be Asha, 9876543210.
        logIn();
        // A new MainActivity is built because the profile page reads the session only when its
        // view is created.
        page = profile(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Asha", ((TextView) page.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("9876543210", ((TextView) page.findViewById(R.id.profile_mobile)).getText().toString());
        assertTrue(page.findViewById(R.id.empty_login_view_layout).getVisibility() != View.VISIBLE);
    }

    private static View profile(MainActivity main) {
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Waits until a ProfileFragment exists and has created its view.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProfileFragment && f.getView() != null));
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProfileFragment).findFirst().get().getView();
    }
}
