package app.common.core.ui.fragments

import android.text.Editable
import android.text.TextWatcher
import com.solnevex.mainapp.ui.fragments.EditProfileFragment

/**
 * Every edit of a name or birth-month field re-evaluates the edit-profile save button.
 */
class EditProfileTextWatcher(private val fragment: EditProfileFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        fragment.updateSaveButtonState()
    }
}
