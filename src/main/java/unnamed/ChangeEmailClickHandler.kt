/*
 * Handles clicks on the change-email screen, with the integer given at construction choosing the
 * action. Key 0 reads and validates the three text fields and submits a change-email request, key
 * 1 opens a forgot-password web page chosen by the stored language, and any other key throws
 * NullPointerException. Views, strings, dialogs and the loading flag all come from the fragment
 * passed in, so it must be attached when invoke runs.
 */
package unnamed

import android.text.TextUtils
import android.util.Patterns
import android.widget.EditText
import android.view.View
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2.isEmpty
import app.interceptor.HelperUtil2.makeRequest
import app.interceptor.HelperUtil2.openInExternalBrowser
import app.network.callback.ServiceFactory
import com.solnevex.mainapp.R
import com.solnevex.mainapp.models.request.ChangeEmailRequest
import com.solnevex.mainapp.ui.fragments.ChangeEmailErrorHandler
import com.solnevex.mainapp.ui.fragments.ChangeEmailSuccessHandler
import com.solnevex.mainapp.ui.fragments.ChangeEmailFragment
import com.orhanobut.hawk.Hawk

class ChangeEmailClickHandler(
    private val what: Int,
    private val frag: ChangeEmailFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (what) {
            0 -> {
                // Fields are read fresh from the fragment's view on each click, and requireView
                // throws if that view is gone.
                val etNewEmail: EditText =
                    frag.requireView().findViewById(R.id.etNewEmail)
                var newEmail = etNewEmail.text.toString()

                val etConfirmNewEmail: EditText =
                    frag.requireView().findViewById(R.id.etConfirmNewEmail)
                var confirmNewEmail = etConfirmNewEmail.text.toString()

                val etCurrentPassword: EditText =
                    frag.requireView().findViewById(R.id.etCurrentPassword)
                var currentPassword = etCurrentPassword.text.toString()

                // Checks run in order and only the first failing one shows a dialog: empty email,
                // bad format, mismatch with the confirmation, then empty password.
                if (isEmpty(newEmail)) {
                    ConfirmDialog(frag.requireContext(), content = frag.getString(R.string.email_cannot_be_empty)).show()
                }
                else if (TextUtils.isEmpty(newEmail)
                    || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
                    ConfirmDialog(frag.requireContext(), content = frag.getString(R.string.email_not_valid)).show()
                } else if (newEmail != confirmNewEmail) {
                    ConfirmDialog(frag.requireContext(), content = frag.getString(R.string.email_not_match_reenter)).show()
                }
                else if(!isEmpty(currentPassword)){
                    var changeEmailRequest=ChangeEmailRequest()
                    changeEmailRequest.newEmail=newEmail
                    changeEmailRequest.password=currentPassword
                    // The loading flag is raised before the call, and nothing in this method
                    // lowers it again.
                    frag.viewModel.showLoading.value=true
                    // If the fragment has no context, no request is made.
                    frag.context?.let {
                        // makeRequest gets the API call and both handlers, and the error handler
                        // also receives the new email and password.
                        makeRequest(
                            it,
                            ServiceFactory.createApiService().changeEmail(changeEmailRequest),
                            ChangeEmailSuccessHandler(frag),
                            ChangeEmailErrorHandler(frag,newEmail,currentPassword)

                        )
                    }
                }
                else {
                    ConfirmDialog(frag.requireContext(), content =frag.getString(R.string.password_current_cannot_be_empty)).show()
                }
            }

            1 -> {
                // Language saved under MP_LOCALE_LANGUAGE in Hawk, or an empty string when nothing
                // is stored.
                var lang: String = Hawk.get("MP_LOCALE_LANGUAGE", "")
                var url =""
                // Substring test: a value such as en_US picks the English page, while an empty or
                // any other value falls through to the other page.
                if (lang.contains("en")) {
                    url = "https://members.shop.example/en/Member-Pages/Forgot-Password"
                } else {
                    url = "https://members.shop.example/tc/Member-Pages/Forgot-Password"
                }
                openInExternalBrowser(url, frag.requireActivity())
            }

            else -> throw NullPointerException()
        }
    }
}
