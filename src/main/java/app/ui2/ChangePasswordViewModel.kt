package app.ui2

import android.app.Application
import android.text.InputType
import android.widget.EditText
import android.widget.ImageButton
import androidx.lifecycle.MutableLiveData
import app.ui.ApiError
import app.viewmodel.BaseViewModel
import app.viewmodel.SingleLiveEvent
import com.solnevex.mainapp.R

/**
 * State of both change-password screens: the forced change after login (ChangePasswordActivity)
 * and the change from the profile (ChangePasswordFragment). The outcome and the error are single
 * events, so an observer added on a later press does not see an earlier request's result again.
 */
class ChangePasswordViewModel(application: Application) : BaseViewModel(application) {

    val showLoading = MutableLiveData<Boolean>()

    /** true once PUT members/password answers success:true. */
    val passwordUpdated = SingleLiveEvent<Boolean>()

    val apiError = SingleLiveEvent<ApiError>()

    /**
     * Each tap on the eye button switches the field between hidden and shown text, with the
     * closed or open eye icon to match.
     */
    fun bindPasswordToggle(etView: EditText, btnView: ImageButton) {
        var passwordVisible = false
        btnView.setOnClickListener {
            passwordVisible = !passwordVisible
            etView.inputType = InputType.TYPE_CLASS_TEXT or
                    if (passwordVisible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            etView.setSelection(etView.text.length)
            btnView.setImageResource(if (passwordVisible) R.drawable.ic_eye_open else R.drawable.ic_eye_closed)
        }
    }
}
