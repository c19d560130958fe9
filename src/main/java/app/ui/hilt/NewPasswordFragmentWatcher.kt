/*
 * Fragment counterpart of the new-password check. After each edit it sets or clears the format
 * warning under the new-password field, then stores the text in newPasswordRef. A confirm-password
 * watcher sharing that holder compares against it.
 */
package app.ui.hilt

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment
import kotlin.jvm.internal.Ref

class NewPasswordFragmentWatcher(private val fragment: ChangePasswordFragment,
                                 private val newPasswordRef: Ref.ObjectRef<String>): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if(!fragment.isPasswordValid(editable.toString())) {
            // requireView() throws when the fragment's view has not been created or has been
            // destroyed, so edits must arrive only while the view is attached.
            fragment.requireView().findViewById<TextView>(R.id.tv_new_password_warning).apply {
                text = fragment.getString(R.string.password_format_warning)
            }
        } else {
            fragment.requireView().findViewById<TextView>(R.id.tv_new_password_warning).apply {
                text = ""
            }
        }
        // This assignment runs after the warning update and for valid and invalid text alike, so
        // the confirm watcher always sees the raw current entry.
        newPasswordRef.element = editable.toString()
    }
}
