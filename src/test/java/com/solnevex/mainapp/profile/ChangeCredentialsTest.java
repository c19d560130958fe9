/*
 * Covers changing the password and the email from the profile tab, using the shared MemberSteps
 * helpers to log in, open the main screen, type, tap and answer dialogs. Each test logs in with
 * the seed credentials, opens a change form through openFromProfile and fills it. It then checks
 * both the dialog shown and what the backend accepts afterwards, through serverAcceptsLogin or a
 * fresh login.
 */
package com.solnevex.mainapp.profile;

import static com.solnevex.mainapp.account.MemberSteps.EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.answerDialog;
import static com.solnevex.mainapp.account.MemberSteps.click;
import static com.solnevex.mainapp.account.MemberSteps.dialogText;
import static com.solnevex.mainapp.account.MemberSteps.logIn;
import static com.solnevex.mainapp.account.MemberSteps.logInOk;
import static com.solnevex.mainapp.account.MemberSteps.openMain;
import static com.solnevex.mainapp.account.MemberSteps.serverAcceptsLogin;
import static com.solnevex.mainapp.account.MemberSteps.string;
import static com.solnevex.mainapp.account.MemberSteps.tab;
import static com.solnevex.mainapp.account.MemberSteps.tapInFragment;
import static com.solnevex.mainapp.account.MemberSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.fragments.ChangeEmailFragment;
import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment;
import com.solnevex.mainapp.ui.fragments.ProfileFragment;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11 and 12: change password and change email from the profile. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCredentialsTest {
    /**
     * Twelve characters, inside the 8 to 16 that the rule message names, unlike the weakpass
     * attempt below.
     */
    private static final String NEW_PASSWORD = "Better#Pass1";
    private static final String NEW_EMAIL = "taiman.chan@example.com";

    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    /**
     * Opens the account tab, checks that it shows the profile, then taps the given button there
     * and returns the fragment it opens.
     */
    private static Fragment openFromProfile(MainActivity main, int button) {
        assertTrue(tab(main, R.id.account) instanceof ProfileFragment);
        return tapInFragment(main, button);
    }

    @Test
    public void changedPasswordWorksAtTheNextLoginAndAMismatchIsRefused() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        Fragment change = openFromProfile(main, R.id.btnChangePassword);
        assertTrue(change instanceof ChangePasswordFragment);
        View root = change.requireView();

        type(root, R.id.etCurrentPassword, PASSWORD);
        type(root, R.id.etNewPassword, NEW_PASSWORD);
        // The confirmation differs from the new password only in its last character.
        type(root, R.id.etConfirmNewPassword, "Better#Pass2");
        click(root.findViewById(R.id.btnUpdate));
        answerDialog(string(R.string.password_not_ture));
        // The server still accepts the old password, so the refused form changed nothing on the
        // backend.
        assertTrue(serverAcceptsLogin(backend.server(), EMAIL, PASSWORD));

        // A new password that breaks the rules, typed the same twice: the same message names the rules.
        type(root, R.id.etNewPassword, "weakpass");
        type(root, R.id.etConfirmNewPassword, "weakpass");
        click(root.findViewById(R.id.btnUpdate));
        // dialogText is also the failure message, so a wrong dialog prints its own text.
        assertTrue(dialogText(), dialogText().contains("8 to 16 characters"));
        answerDialog(string(R.string.password_not_ture));
        type(root, R.id.etNewPassword, NEW_PASSWORD);

        // The current-password field keeps what was typed earlier; only the two new-password
        // fields are retyped.
        type(root, R.id.etConfirmNewPassword, NEW_PASSWORD);
        click(root.findViewById(R.id.btnUpdate));
        answerDialog(string(R.string.password_change_successful));
        assertTrue("OK goes to the home tab", AppHost.currentFragment(main) instanceof HomeFragment);

        // logIn returns the login activity: the old password is now rejected, and that activity
        // stays open instead of finishing.
        Activity old = logIn(EMAIL, PASSWORD);
        assertEquals("Incorrect email address or password.", dialogText());
        assertFalse(old.isFinishing());
        logInOk(EMAIL, NEW_PASSWORD);
    }

    @Test
    public void forgotPasswordLinkOpensTheBrowser() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        Fragment change = openFromProfile(main, R.id.btnChangePassword);
        // The link opens outside the app as an ACTION_VIEW intent, read from MainActivity's
        // shadow.
        click(change.requireView().findViewById(R.id.tvForgotPassword));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://members.shop.example/en/Member-Pages/Forgot-Password", browser.getDataString());
    }

    @Test
    public void changedEmailIsRefusedWhenInvalidAndWorksAfterSuccess() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        Fragment change = openFromProfile(main, R.id.btnChangeEmail);
        assertTrue(change instanceof ChangeEmailFragment);
        View root = change.requireView();

        // Both email fields match but lack a domain, so the refusal comes from the format check,
        // not from a mismatch.
        type(root, R.id.etNewEmail, "taiman.chan@");
        type(root, R.id.etConfirmNewEmail, "taiman.chan@");
        type(root, R.id.etCurrentPassword, PASSWORD);
        click(root.findViewById(R.id.btnUpdate));
        answerDialog(string(R.string.email_not_valid));

        // The password field keeps its earlier value; only the email fields change.
        type(root, R.id.etNewEmail, NEW_EMAIL);
        type(root, R.id.etConfirmNewEmail, NEW_EMAIL);
        click(root.findViewById(R.id.btnUpdate));
        answerDialog(string(R.string.email_change_successful));
        assertTrue("OK goes to the home tab", AppHost.currentFragment(main) instanceof HomeFragment);

        // After the change the old email no longer logs in with the same password, while the new
        // one does.
        assertFalse(serverAcceptsLogin(backend.server(), EMAIL, PASSWORD));
        logInOk(NEW_EMAIL, PASSWORD);
    }
}
