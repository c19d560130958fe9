/*
 * Checks the confirm-password field of ChangePasswordActivity after each edit and writes the
 * result into its warning TextView. The comparison uses the string held in newPasswordRef.
 * NewPasswordActivityWatcher writes that same kind of holder, so the two stay linked only when
 * both watchers are given the same instance.
 */
package app.ui.activities

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.activities.ChangePasswordActivity
import kotlin.jvm.internal.Ref

class ConfirmPasswordActivityWatcher(private val activity: ChangePasswordActivity,
                                     private val newPasswordRef: Ref.ObjectRef<String>): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        activity.findViewById<TextView>(R.id.tv_confirm_password_warning).apply {
            text = when {
                // A mismatch is checked before format, so it takes priority. A matching but
                // malformed entry shows the format warning, and only a matching, valid entry
                // clears the warning.
                editable.toString() != newPasswordRef.element -> activity.getString(R.string.password_not_ture)
                !activity.isPasswordValid(editable.toString()) -> activity.getString(R.string.password_format_warning)
                else -> ""
            }
        }
    }
}
