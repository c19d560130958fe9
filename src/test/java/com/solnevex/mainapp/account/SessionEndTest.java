/*
 * Robolectric tests that drive the app against the backend of the AppHost.Backend rule and check
 * how a member's session ends: a password reset made elsewhere turns the next visit to the account
 * tab into a re-login alert, deleting the account from the menu requires the right password, and
 * logout analytics carry only a redacted token. Each test logs in through MemberSteps and opens
 * MainActivity. After acting, the tests use assertSessionCleared and assertSplashOpened to check
 * that both session stores are emptied and that the splash screen is started next.
 */
package com.solnevex.mainapp.account;

import static com.solnevex.mainapp.account.MemberSteps.EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.answerDialog;
import static com.solnevex.mainapp.account.MemberSteps.call;
import static com.solnevex.mainapp.account.MemberSteps.click;
import static com.solnevex.mainapp.account.MemberSteps.dialogText;
import static com.solnevex.mainapp.account.MemberSteps.dialogTitle;
import static com.solnevex.mainapp.account.MemberSteps.logIn;
import static com.solnevex.mainapp.account.MemberSteps.logInOk;
import static com.solnevex.mainapp.account.MemberSteps.mailedSecret;
import static com.solnevex.mainapp.account.MemberSteps.openMain;
import static com.solnevex.mainapp.account.MemberSteps.prefs;
import static com.solnevex.mainapp.account.MemberSteps.string;
import static com.solnevex.mainapp.account.MemberSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.HelperUtil;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.fragments.MenuFragment;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 13 and 14: deleting the account from the menu, and the logout a dead session leads to. */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
    /**
     * JUnit builds a new test instance, and so a new rule object, for every test; server() reaches
     * the stub backend directly, as the reset steps below do.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    /**
     * Session data is kept in two stores, Hawk and the mainAppPrefs SharedPreferences. A Hawk key
     * passes when it reads back empty, and the "" default also covers a deleted key. A prefs key
     * must be absent altogether, so an empty string left under it would fail.
     */
    private static void assertSessionCleared() {
        assertTrue(Hawk.get("MP_TOKEN", "").toString().isEmpty());
        assertTrue(Hawk.get("MP_ACCOUNT_NUMBER", "").toString().isEmpty());
        assertTrue(Hawk.get("MP_CURRENT_MEMBER_TYPE", "").toString().isEmpty());
        SharedPreferences prefs = prefs("mainAppPrefs");
        for (String key : new String[] {"rPrefsToken", "rPrefsMemberType", "rPrefsCheckoutID",
                "rPrefsAccountNumber", "rPrefsVAAccount"}) {
            assertFalse(key + " is cleared", prefs.contains(key));
        }
    }

    /**
     * The start is recorded on whichever context launched it, so the activity's queue is checked
     * first and the application's queue second.
     */
    private static void assertSplashOpened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the app restarts from the splash screen", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndLogsOut() {
        logInOk(EMAIL, PASSWORD);
        // The member resets the password elsewhere, which ends every session the server issued.
        call(backend.server(), "POST", "members/otp", null, "{\"email\":\"" + EMAIL + "\",\"app\":\"CS_MAIN_APP\"}");
        // The stub server keeps the one-time code it mailed, and it is read back to confirm the
        // reset; element [0] of call's result is compared with the HTTP status "200".
        String code = mailedSecret(backend.server(), EMAIL);
        assertEquals("200", call(backend.server(), "POST", "members/resetPassword", null,
                "{\"email\":\"" + EMAIL + "\",\"otp\":\"" + code + "\"}")[0]);

        MainActivity main = openMain();
        // Starts queued while opening the main screen are dropped, so assertSplashOpened sees only
        // the start that the logout causes.
        shadowOf(main).clearNextStartedActivities();
        // The account tab is where the dead session surfaces: its alert carries the token message
        // as title, and answering with the login button leads to the logout checked below.
        tab(main, R.id.account);
        assertEquals(string(R.string.alert_token_message), dialogTitle());
        answerDialog(string(R.string.alert_login_message));

        assertSessionCleared();
        assertSplashOpened(main);
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        // The toolbar's left button on the home screen is expected to put MenuFragment in front,
        // and its terminate entry must be visible.
        click(main.findViewById(R.id.btnToolbarLeft));
        Fragment menu = AppHost.currentFragment(main);
        assertTrue("the home menu icon opens the menu", menu instanceof MenuFragment);
        View terminate = menu.requireView().findViewById(R.id.tvTerminateMembership);
        assertEquals(View.VISIBLE, terminate.getVisibility());

        click(terminate);
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the terms dialog", terms);
        assertTrue(terms.isShowing());
        // Deletion takes two dialogs: Next must close the terms dialog before the password dialog
        // becomes the latest shown.
        click(terms.findViewById(R.id.terms_dialog_btn_next));
        assertFalse(terms.isShowing());

        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the password dialog", password.isShowing());
        EditText field = password.findViewById(R.id.password_dialog_ET);
        // A wrong password is refused with an alert and leaves the token in place, so the same
        // dialog and field are reused for the right password.
        field.setText("Wrong#Pass1");
        click(password.findViewById(R.id.password_dialog_btn_confirm));
        answerDialog("The password is incorrect.");
        assertFalse(Hawk.get("MP_TOKEN", "").toString().isEmpty());

        // Cleared again so that the splash start checked after the right password comes only from
        // the deletion.
        shadowOf(main).clearNextStartedActivities();
        field.setText(PASSWORD);
        click(password.findViewById(R.id.password_dialog_btn_confirm));
        assertSessionCleared();
        assertSplashOpened(main);
        // Application-level starts are cleared too, so the login below begins with nothing queued.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Logging in with the deleted account's credentials must show the login error, keep the
        // login screen open and store no token.
        Activity login = logIn(EMAIL, PASSWORD);
        assertEquals("Incorrect email address or password.", dialogText());
        assertFalse(login.isFinishing());
        assertNull(prefs("mainAppPrefs").getString("rPrefsToken", null));
    }

    @Test
    public void logoutLogsLeaveTheSessionTokenOut() throws Exception {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        // Both logout paths run one after the other; settle lets their queued work finish before
        // the analytics events are read, and each REMOVED_LOCAL_QRCODE event must show the token
        // only as the redacted placeholder.
        HelperUtil.Companion.logout(main);
        HelperUtil.Companion.logoutAndGoHome(main);
        AppHost.settle();
        for (JSONObject log : AppHost.analyticsEvents("REMOVED_LOCAL_QRCODE", 2)) {
            assertEquals("<redacted>", log.getString("Z_TOKEN"));
        }
    }
}
