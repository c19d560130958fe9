/*
 * Handles clicks on the password-recovery screen, and the action code picks the behaviour: 0 goes
 * back through the activity's back-press dispatcher, and 1 checks the typed email and then either
 * shows a warning or asks the view model to send an OTP email. The host must be a
 * ForgetPasswordActivity for both codes. Code 1 stores the typed email on the activity before it
 * checks it, so the activity holds the latest input even when a warning is shown.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.ForgetPasswordActivity;

import app.interceptor.HelperUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

/**
 * 找回密碼頁面的onClickListener
 */
public final class ForgetPasswordClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; only 0 and 1 are handled, and any other value makes every
     * click throw.
     */
    public final int action;

    /**
     * Held as Object and cast on each click; anything other than a ForgetPasswordActivity fails
     * with ClassCastException.
     */
    public final Object host;

    public ForgetPasswordClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            /**
             * 返回按扭的listener
             */
            case 0:
                ((ForgetPasswordActivity) this.host).getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                ForgetPasswordActivity host = (ForgetPasswordActivity) this.host;

                // set email
                EditText emailET = (EditText) host.findViewById(R.id.emailET);
                Intrinsics.checkNotNullExpressionValue(emailET, "emailET");
                // Written before validation, so host.email holds exactly what was typed, even when
                // it is empty or malformed.
                host.email = emailET.getText().toString();

                // check email is not empty
                if (HelperUtil2.isEmpty(host.email)) {
                    // The empty-input and bad-format messages share this one TextView, so each
                    // failed attempt replaces the previous text.
                    TextView warning = (TextView) host.findViewById(R.id.tv_password_warning);
                    Intrinsics.checkNotNullExpressionValue(warning, "tv_password_warning");
                    warning.setText(host.getString(R.string.forget_password_empty));
                    // Leaving here skips both the format check and the OTP request.
                    break;
                }

                // check email is valid email format
                String email = host.email;
                String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
                // CASE_INSENSITIVE lets [A-Z] also accept lowercase letters such as "com"; the
                // pattern is compiled again on every click.
                Pattern p = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
                Intrinsics.checkNotNullExpressionValue(p, "Pattern.compile(expressi…Pattern.CASE_INSENSITIVE)");
                Matcher m = p.matcher(email);
                Intrinsics.checkNotNullExpressionValue(m, "pattern.matcher(email)");

                // matches() requires the whole string to fit the pattern, so an address with
                // trailing text is rejected.
                if (!m.matches()) {
                    // Wrong email address format
                    TextView warning = (TextView) host.findViewById(R.id.tv_password_warning);
                    Intrinsics.checkNotNullExpressionValue(warning, "tv_password_warning");
                    warning.setText(host.getString(R.string.wrong_email_address_format));
                } else {
                    // This is reached only by a non-empty address that passes the pattern.
                    host.getViewModel().sendOtpEmail(host.email, false);
                }
                break;
            default:
                // Throwing null raises a NullPointerException, so an unknown action code crashes
                // the click.
                throw null;
        }
    }
}
