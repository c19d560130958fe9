/*
 * Checks the new-password field of ChangePasswordActivity after each edit. It shows or clears the
 * format warning, then publishes the current text through newPasswordRef so a confirm-password
 * watcher that shares the holder compares against the latest entry.
 */
package app.ui.activities

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.activities.ChangePasswordActivity
import kotlin.jvm.internal.Ref

class NewPasswordActivityWatcher(private val activity: ChangePasswordActivity, private val newPasswordRef: Ref.ObjectRef<String>): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // The TextView is looked up on every edit. Both branches assign text, so a warning left
        // from an earlier invalid entry is cleared once the entry becomes valid.
        if(!activity.isPasswordValid(editable.toString())) {
            activity.findViewById<TextView>(R.id.tv_new_password_warning).apply {
                text = activity.getString(R.string.password_format_warning)
            }
        } else {
            activity.findViewById<TextView>(R.id.tv_new_password_warning).apply {
                text = ""
            }
        }
        // The text is stored after validation and even when it is invalid, so the shared holder
        // always reflects exactly what the field contains.
        newPasswordRef.element = editable.toString()
    }
}
