/*
 * Drives the forgot-password flow through the app's own screens against the stub backend. The
 * steps run in order: a code is asked for on ForgetPasswordActivity, entered on
 * VerificationCodeActivity, then the temporary password mailed after it is used to log in and is
 * replaced on ChangePasswordActivity. openForgotPassword and requestCode chain these steps from
 * the login screen, and AppHost.follow yields the activity each tap started. mailedSecret reads
 * codes and passwords back from the server's mails, and serverAcceptsLogin asks the server
 * directly what it accepts, apart from the UI.
 */
package com.solnevex.mainapp.account;

import static com.solnevex.mainapp.account.MemberSteps.EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.answerDialog;
import static com.solnevex.mainapp.account.MemberSteps.click;
import static com.solnevex.mainapp.account.MemberSteps.dialogText;
import static com.solnevex.mainapp.account.MemberSteps.logIn;
import static com.solnevex.mainapp.account.MemberSteps.mailedSecret;
import static com.solnevex.mainapp.account.MemberSteps.prefs;
import static com.solnevex.mainapp.account.MemberSteps.serverAcceptsLogin;
import static com.solnevex.mainapp.account.MemberSteps.string;
import static com.solnevex.mainapp.account.MemberSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.ChangePasswordActivity;
import com.solnevex.mainapp.ui.activities.ForgetPasswordActivity;
import com.solnevex.mainapp.ui.activities.LoginActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.activities.VerificationCodeActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 8-10: forgot password (email check, code mailed), the code screen (reset, resend) and the
 * forced password change that the temporary password leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    /**
     * Passes the app's password rules, unlike the "password1" that the change screen refuses
     * below.
     */
    private static final String NEW_PASSWORD = "Fresh#Pass9";

    /**
     * JUnit requires a rule field to be public; server() on it gives the mails and the address
     * that the helper calls use.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    /**
     * Starts from LoginActivity because the forgot screen is reached only through its forgotBtn;
     * fails if the tap opens anything else.
     */
    private Activity openForgotPassword() {
        Activity login = AppHost.launch(LoginActivity.class);
        click(login, R.id.forgotBtn);
        Activity forgot = AppHost.follow(login);
        assertTrue(forgot instanceof ForgetPasswordActivity);
        return forgot;
    }

    /**
     * Submits the seed email, which makes the server mail a code, so any mailedSecret call after
     * this finds that mail.
     */
    private Activity requestCode() {
        Activity forgot = openForgotPassword();
        type(forgot, R.id.emailET, EMAIL);
        click(forgot, R.id.btn_submit);
        Activity code = AppHost.follow(forgot);
        assertTrue("a good email leads to the code screen", code instanceof VerificationCodeActivity);
        return code;
    }

    @Test
    public void addressWithALongTopLevelDomainGetsItsCode() {
        // Both addresses go to backend.start before the screen opens; the test passes only if the
        // app's email check lets a six-letter top-level domain through to the code screen.
        backend.start(EMAIL, "chan.taiman@example.online");
        Activity forgot = openForgotPassword();
        type(forgot, R.id.emailET, "chan.taiman@example.online");
        click(forgot, R.id.btn_submit);
        assertTrue(AppHost.follow(forgot) instanceof VerificationCodeActivity);
    }

    @Test
    public void badEmailIsRefused() {
        Activity forgot = openForgotPassword();
        TextView warning = forgot.findViewById(R.id.tv_password_warning);

        // With the field empty, the empty-field warning is shown rather than the format warning.
        click(forgot, R.id.btn_submit);
        assertEquals(string(R.string.forget_password_empty), warning.getText().toString());

        // Has no dot after the @, so it fails the format check.
        type(forgot, R.id.emailET, "chan.taiman@example");
        click(forgot, R.id.btn_submit);
        assertEquals(string(R.string.wrong_email_address_format), warning.getText().toString());
        // The refusal happens in the app alone: the server never got a request, so it mailed
        // nothing.
        assertTrue("no code is mailed", backend.server().mails().isEmpty());
        // follow hands back the same activity here, meaning no new screen was started.
        assertEquals(forgot, AppHost.follow(forgot));
    }

    @Test
    public void mailedCodeResetsThePasswordAndTheTemporaryOneForcesAChange() {
        Activity codeScreen = requestCode();
        String code = mailedSecret(backend.server(), EMAIL);
        // The message text goes along as the assertion message, so a failure shows the whole
        // mailed word.
        assertTrue(code, code.matches("\\d{6}"));

        type(codeScreen, R.id.oneTimePasswordET, code);
        click(codeScreen, R.id.btn_submit);
        // The login screen opens only once the confirmation dialog's OK is tapped, so this must
        // come before follow.
        answerDialog(string(R.string.verify_code_terms));
        Activity login = AppHost.follow(codeScreen);
        assertTrue("after the reset the app opens the login screen", login instanceof LoginActivity);
        // Checked on the server, proving the reset took effect there and not just in the UI.
        assertFalse("the old password no longer works", serverAcceptsLogin(backend.server(), EMAIL, PASSWORD));

        // mailedSecret takes the last mail to the address, which is now the temporary password and
        // not the code.
        String temporary = mailedSecret(backend.server(), EMAIL);
        assertNotEquals(code, temporary);
        type(login, R.id.emailET, EMAIL);
        type(login, R.id.passwordET, temporary);
        click(login, R.id.btnLogin);
        Activity change = AppHost.follow(login);
        assertTrue("the temporary password forces a change", change instanceof ChangePasswordActivity);
        // The change screen comes prefilled with the temporary password as the current one.
        assertEquals(temporary, ((EditText) change.findViewById(R.id.etCurrentPassword)).getText().toString());

        // A weak password is refused by the rules and never reaches the server.
        type(change, R.id.etNewPassword, "password1");
        // The warning appears as soon as the text is typed, before Update is tapped.
        type(change, R.id.etConfirmNewPassword, "password1");
        assertEquals(string(R.string.password_format_warning),
                ((TextView) change.findViewById(R.id.tv_new_password_warning)).getText().toString());
        click(change, R.id.btnUpdate);
        assertNull(dialogText());
        assertEquals(change, AppHost.follow(change));
        // The temporary password still works, so the refused attempt changed nothing.
        assertTrue(serverAcceptsLogin(backend.server(), EMAIL, temporary));

        type(change, R.id.etNewPassword, NEW_PASSWORD);
        type(change, R.id.etConfirmNewPassword, NEW_PASSWORD);
        click(change, R.id.btnUpdate);
        answerDialog(string(R.string.password_reset_success));
        Activity next = AppHost.follow(change);
        // Either screen counts as a restart; MainActivity is matched by its simple name.
        assertTrue("after the change the app restarts", next instanceof SplashActivity
                || next.getClass().getSimpleName().equals("MainActivity"));
        // The forced-change flag is cleared; with false as the default, a missing key also passes.
        assertFalse(prefs("mainAppPrefs").getBoolean("rPrefsChangePassword", false));
        assertTrue(serverAcceptsLogin(backend.server(), EMAIL, NEW_PASSWORD));

        Activity again = logIn(EMAIL, NEW_PASSWORD);
        // A finishing login screen means this login went through without being sent to the change
        // screen.
        assertTrue("the new password logs in without a forced change", again.isFinishing());
        assertFalse(Hawk.get("MP_TOKEN", "").toString().isEmpty());
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        Activity codeScreen = requestCode();

        click(codeScreen, R.id.btn_submit);
        answerDialog(string(R.string.empty_one_time_password));

        String code = mailedSecret(backend.server(), EMAIL);
        // Picks six digits that can never equal the mailed code: 111111 if the code happens to be
        // 000000, else 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(codeScreen, R.id.oneTimePasswordET, wrong);
        click(codeScreen, R.id.btn_submit);
        answerDialog(string(R.string.error_one_time_password));
        assertEquals(codeScreen, AppHost.follow(codeScreen));
        assertTrue("the password is unchanged", serverAcceptsLogin(backend.server(), EMAIL, PASSWORD));
    }

    @Test
    public void codeIsResentAfterTheCountdown() {
        Activity codeScreen = requestCode();
        String first = mailedSecret(backend.server(), EMAIL);
        // Mail count before the resend, so exactly one new mail can be checked.
        int mails = backend.server().mails().size();

        TextView countDown = codeScreen.findViewById(R.id.tv_countDown);
        assertFalse("no resend during the countdown", countDown.isClickable());
        // Advances the main looper's virtual clock just past two minutes so the countdown runs out
        // without real waiting.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(countDown.isClickable());
        // The countdown text itself is the resend control once it becomes clickable.
        click(countDown);
        answerDialog(string(R.string.otp_resend));
        assertEquals(mails + 1, backend.server().mails().size());
        String second = mailedSecret(backend.server(), EMAIL);

        // The newest code is accepted after the resend.
        type(codeScreen, R.id.oneTimePasswordET, second);
        click(codeScreen, R.id.btn_submit);
        answerDialog(string(R.string.verify_code_terms));
        assertTrue(AppHost.follow(codeScreen) instanceof LoginActivity);
        // Checks that the first mailed code was also six digits.
        assertTrue(first.matches("\\d{6}"));
    }
}
