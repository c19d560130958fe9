/*
 * Tests logging in on LoginActivity and the profile tab that a login opens, against the stub
 * backend rule. Most tests act through MemberSteps and then check three things: the dialog the app
 * shows, what Hawk and the mainAppPrefs SharedPreferences hold, and whether the login screen
 * finishes, which is what it does on success. One test stops the stub and binds a local HttpServer
 * to the same port to feed the app crafted login replies.
 */
package com.solnevex.mainapp.account;

import static com.solnevex.mainapp.account.MemberSteps.EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.click;
import static com.solnevex.mainapp.account.MemberSteps.dialogText;
import static com.solnevex.mainapp.account.MemberSteps.logIn;
import static com.solnevex.mainapp.account.MemberSteps.openMain;
import static com.solnevex.mainapp.account.MemberSteps.prefs;
import static com.solnevex.mainapp.account.MemberSteps.string;
import static com.solnevex.mainapp.account.MemberSteps.tab;
import static com.solnevex.mainapp.account.MemberSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.LoginActivity;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.fragments.ProfileFragment;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7 (log in) and job 27 (the profile that a login opens). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void guestOpeningTheAccountTabIsSentToLogin() {
        MainActivity main = openMain();
        tab(main, R.id.account);
        // Robolectric records started intents without running them, so the intent is read here
        // rather than a new screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the account tab opens the login screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyUsernameOrPasswordIsRefusedWithItsAlert() {
        Activity login = AppHost.launch(LoginActivity.class);
        click(login, R.id.btnLogin);
        assertEquals(string(R.string.empty_email_address), dialogText());

        type(login, R.id.emailET, EMAIL);
        click(login, R.id.btnLogin);
        assertEquals(string(R.string.empty_password), dialogText());
        assertFalse(login.isFinishing());
        // Hawk.get falls back to the empty string, so an empty result means no token was stored.
        assertTrue(Hawk.get("MP_TOKEN", "").toString().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        Activity login = logIn(EMAIL, "Wrong#Pass1");
        // The dialog shows the server's message word for word, not one of the app's string
        // resources.
        assertEquals("Incorrect email address or password.", dialogText());
        assertFalse(login.isFinishing());
        assertTrue(Hawk.get("MP_TOKEN", "").toString().isEmpty());
        assertNull(prefs("mainAppPrefs").getString("rPrefsToken", null));
    }

    @Test
    public void errorMessageInAnOkReplyIsShownWithAndWithoutData() throws Exception {
        // A real successful login reply from the stub, used as the base for the second crafted
        // reply.
        String ok = MemberSteps.call(backend.server(), "POST", "members/login", null,
                "{\"username\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}")[1];
        // Makes sure the replace below has something to swap, or the second reply would not carry
        // an error.
        assertTrue(ok, ok.contains("\"error_message\":null"));
        // First a failed reply with no data, then the successful body with an error message set,
        // so the app must show an error either way.
        Deque<String> replies = new ArrayDeque<>(List.of(
                "{\"data\":null,\"error_message\":\"Refused.\",\"success\":false}",
                ok.replace("\"error_message\":null", "\"error_message\":\"Refused.\"")));
        int port = backend.server().port();
        // The stub must free its port before the new server can bind it; the app keeps sending
        // requests to that same port.
        backend.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/members/login", exchange -> {
            // Replies are taken in order, one per request; a third login request would find the
            // queue empty and throw inside the handler.
            byte[] reply = replies.remove().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // One pass per crafted reply; each must show "Refused.", keep the screen open and
            // store no token.
            for (int i = 0; i < 2; i++) {
                Activity login = logIn(EMAIL, PASSWORD);
                assertEquals("Refused.", dialogText());
                assertFalse(login.isFinishing());
                assertTrue(Hawk.get("MP_TOKEN", "").toString().isEmpty());
            }
        } finally {
            // A delay of zero stops the server at once, so the port is free for the next test.
            server.stop(0);
        }
    }

    @Test
    public void rightPasswordStoresTheSessionAndTheProfileShowsTheMember() {
        Activity login = logIn(EMAIL, PASSWORD);
        assertTrue("the login screen closes", login.isFinishing());

        // Hawk and the shared preferences must hold the same token, which shows both stores are
        // written on login.
        String token = Hawk.get("MP_TOKEN", "");
        assertFalse(token.isEmpty());
        assertEquals("1000200030004001", Hawk.get("MP_ACCOUNT_NUMBER", ""));
        assertEquals("SUPERE", Hawk.get("MP_CURRENT_MEMBER_TYPE", ""));
        SharedPreferences prefs = prefs("mainAppPrefs");
        assertEquals(token, prefs.getString("rPrefsToken", null));
        assertEquals("SUPERE", prefs.getString("rPrefsMemberType", null));
        assertEquals("chk-7f3a91", prefs.getString("rPrefsCheckoutID", null));
        assertEquals("1000200030004001", prefs.getString("rPrefsAccountNumber", null));
        assertEquals("1000200030004001", prefs.getString("rPrefsVAAccount", null));
        // The default here is true, so the check also fails if the key is missing.
        assertFalse(prefs.getBoolean("rPrefsChangePassword", true));

        MainActivity main = openMain();
        Fragment profile = tab(main, R.id.account);
        assertTrue("account tab shows the profile", profile instanceof ProfileFragment);
        View root = profile.requireView();
        // Shows the formatting the profile applies: the account number grouped in fours, points
        // with a unit, and the amount with a thousands comma.
        assertEquals("Mr. Tai Man Chan", text(root, R.id.name));
        assertEquals("Member ID: 1000-2000-3000-4001", text(root, R.id.memberId));
        assertEquals("851 pts", text(root, R.id.tvLoyaltyPoint));
        assertEquals("$1,280.5", text(root, R.id.tvStoredValueAmount));
        assertEquals("Anniversary date: 2025/04/01", text(root, R.id.anniversaryDate));
        // The profile opened without an error dialog, and no earlier dialog was left showing.
        assertNull("no error or leftover dialog", dialogText());
    }

    @Test
    public void anniversaryDateWithDashesShowsInTheAppsShape() {
        // The profile must show the same slashed date as it does for the seed's compact form.
        backend.start("\"anniversaryDate\":\"20250401\"", "\"anniversaryDate\":\"2025-04-01\"");
        logIn(EMAIL, PASSWORD);
        View root = tab(openMain(), R.id.account).requireView();
        assertEquals("Anniversary date: 2025/04/01", text(root, R.id.anniversaryDate));
    }

    @Test
    public void passwordEyeShowsAndHidesAndRegisterOpensTheBrowser() {
        Activity login = AppHost.launch(LoginActivity.class);
        EditText password = login.findViewById(R.id.passwordET);
        // Each tap on the eye toggles between visible and hidden password input types.
        click(login, R.id.passwordBtn);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(login, R.id.passwordBtn);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        click(login, R.id.registerBtn);
        // The register button starts a view intent for the browser instead of an app screen.
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://members.example/NMRS/portlet/en/landing2.jsp", browser.getDataString());
    }

    /**
     * Throws if the id is not found in the view tree, since findViewById then returns null.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
