package com.solnevex.mainapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.LoginActivity;
import com.solnevex.mainapp.ui.activities.MainActivity;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.BackendServer;

/**
 * What a member does in the account and profile tests, done through the app's own screens: log
 * in on LoginActivity, open a tab of MainActivity, tap views, read and answer the dialogs.
 */
public final class MemberSteps {
    public static final String EMAIL = "chan.taiman@example.com";
    public static final String PASSWORD = "Passw0rd!";
    public static final String SPARSE_EMAIL = "wong.meiling@example.com";
    public static final String SPARSE_PASSWORD = "Secret12#";

    private MemberSteps() {}

    /** Opens the login screen, types the credentials and taps Log in; returns the login screen. */
    public static Activity logIn(String email, String password) {
        Activity login = AppHost.launch(LoginActivity.class);
        type(login, R.id.emailET, email);
        type(login, R.id.passwordET, password);
        click(login, R.id.btnLogin);
        return login;
    }

    /** Logs in and checks that the login screen closed, as it does on success. */
    public static void logInOk(String email, String password) {
        Activity login = logIn(email, password);
        assertTrue("login screen closes after a good login, dialog: " + dialogText(), login.isFinishing());
    }

    /** The main screen (home tab), as the app shows it after login. */
    public static MainActivity openMain() {
        return (MainActivity) AppHost.launch(MainActivity.class);
    }

    /** Taps a bottom-navigation item (home, inbox, ecoupon, account). */
    public static Fragment tab(MainActivity main, int itemId) {
        View item = main.bottomNavigationView.findViewById(itemId);
        assertNotNull("bottom navigation item", item);
        item.performClick();
        AppHost.settle();
        return AppHost.currentFragment(main);
    }

    /** Taps a view of the current fragment of the main screen and returns the fragment shown then. */
    public static Fragment tapInFragment(MainActivity main, int viewId) {
        Fragment fragment = AppHost.currentFragment(main);
        click(fragment.requireView().findViewById(viewId));
        return AppHost.currentFragment(main);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        assertNotNull("view to click", view);
        view.performClick();
        AppHost.settle();
    }

    /** The topmost dialog still on screen, or null. */
    public static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.tvContent) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The message of the topmost app dialog on screen, or null when none is up. */
    public static String dialogText() {
        Dialog dialog = shownDialog();
        if (dialog == null) {
            return null;
        }
        TextView content = dialog.findViewById(R.id.tvContent);
        return content.getVisibility() == View.VISIBLE ? content.getText().toString() : "";
    }

    /** The title of the topmost app dialog on screen. */
    public static String dialogTitle() {
        TextView title = shownDialog().findViewById(R.id.tvTitle);
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : "";
    }

    /** Checks the message of the dialog on screen and taps its OK button. */
    public static void answerDialog(String expectedText) {
        assertEquals(expectedText, dialogText());
        Dialog dialog = shownDialog();
        View ok = dialog.findViewById(R.id.tvConfirm);
        if (ok == null) {
            ok = dialog.findViewById(R.id.btnPositive);
        }
        click(ok);
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The last word of the last mail the server sent to the address (the code or password). */
    public static String mailedSecret(BackendServer backend, String email) {
        String body = backend.lastMailTo(email);
        assertNotNull("mail to " + email, body);
        String[] words = body.trim().split("\\s+");
        return words[words.length - 1].replaceAll("[.\"]+$", "");
    }

    /** A direct call to the server, to check what it holds: {status, body}. */
    public static String[] call(BackendServer backend, String method, String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("locale", "en");
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
            }
            return new String[] {String.valueOf(status), body.toString(StandardCharsets.UTF_8)};
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the server accepts this login now (HTTP 200). */
    public static boolean serverAcceptsLogin(BackendServer backend, String email, String password) {
        String json = "{\"username\":\"" + email + "\",\"password\":\"" + password + "\"}";
        return "200".equals(call(backend, "POST", "members/login", null, json)[0]);
    }
}
