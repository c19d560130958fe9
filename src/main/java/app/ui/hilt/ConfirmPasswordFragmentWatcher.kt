/*
 * Fragment counterpart of the confirm-password check. After each edit it compares the confirm
 * field with the string in newPasswordRef and then checks its format through
 * ChangePasswordFragment. The outcome is written into the fragment's confirm warning TextView.
 */
package app.ui.hilt

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment
import kotlin.jvm.internal.Ref

class ConfirmPasswordFragmentWatcher(private val fragment: ChangePasswordFragment,
                                     private val newPasswordRef: Ref.ObjectRef<String>): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // requireView() throws IllegalStateException when the fragment has no view, so this
        // watcher must only fire while the fragment's view exists.
        fragment.requireView().findViewById<TextView>(R.id.tv_confirm_password_warning).apply {
            text = when {
                // Mismatch wins over format. For example, with "abc" stored, typing "abd" gives
                // the mismatch text whatever its format, and only an equal entry reaches
                // isPasswordValid.
                editable.toString() != newPasswordRef.element -> fragment.getString(R.string.password_not_ture)
                !fragment.isPasswordValid(editable.toString()) -> fragment.getString(R.string.password_format_warning)
                else -> ""
            }
        }
    }
}
