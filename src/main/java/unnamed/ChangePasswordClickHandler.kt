/*
 * Handles clicks on the change-password screen, with the integer given at construction choosing
 * the action. Key 0 copies the three password fields onto the fragment, checks them, and submits a
 * change-password request through makeRequest. Key 1 opens a forgot-password web page picked by
 * the stored language, and any other key throws NullPointerException. The fragment supplies views,
 * strings, the password check and the loading flag, so it must be attached when invoke runs.
 */
package unnamed

import android.view.View
import android.widget.EditText
import app.interceptor.HelperUtil2.isEmpty
import app.interceptor.HelperUtil2.makeRequest
import app.interceptor.HelperUtil2.openInExternalBrowser
import app.interceptor.HelperUtil2.alertDialog
import app.network.callback.ServiceFactory
import com.solnevex.mainapp.R
import com.solnevex.mainapp.models.request.ChangePasswordRequest
import com.solnevex.mainapp.ui.fragments.ChangePasswordErrorHandler
import com.solnevex.mainapp.ui.fragments.ChangePasswordSuccessHandler
import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment
import com.orhanobut.hawk.Hawk

class ChangePasswordClickHandler (
    private val key : Int,
    private val fragment : ChangePasswordFragment
) : (View) -> Unit {
    override fun invoke(v : View) {
        when (key) {
            0 -> {
                // validate the inputs and submit the password change
                val etCurrentPassword: EditText =
                    fragment.requireView().findViewById(R.id.etCurrentPassword)
                // Values are stored on the fragment rather than in locals, so it keeps the last
                // entered passwords after each click.
                fragment.currentPassword = etCurrentPassword.text.toString()
                val etNewPassword: EditText =
                    fragment.requireView().findViewById(R.id.etNewPassword)
                fragment.newPassword = etNewPassword.text.toString()
                val etConfirmNewPassword: EditText =
                    fragment.requireView().findViewById(R.id.etConfirmNewPassword)
                fragment.confirmNewPassword = etConfirmNewPassword.text.toString()
                // If any one of the three fields is empty, the loading flag is cleared, a dialog
                // is shown and no request is built.
                if (isEmpty(fragment.currentPassword) || isEmpty(fragment.newPassword) || isEmpty(fragment.confirmNewPassword)) {
                    fragment.viewModel.showLoading.value = false
                    alertDialog(fragment.requireContext(), fragment.getString(R.string.password_cannot_be_empty))
                } else {
                    // The request is built before the match and validity checks, but it is sent
                    // only if both pass.
                    val changePasswordRequest = ChangePasswordRequest()
                    changePasswordRequest.newPassword=fragment.newPassword
                    changePasswordRequest.password=fragment.currentPassword
                    // Loading is raised here and lowered again only on the validation failure path
                    // below.
                    fragment.viewModel.showLoading.value=true
                    // Fails when the confirmation differs or fragment.isPasswordValid rejects the
                    // new password, and both cases share one message.
                    if(fragment.newPassword!=fragment.confirmNewPassword||!fragment.isPasswordValid(fragment.newPassword)) {
                        alertDialog(fragment.requireContext(), fragment.getString(R.string.password_not_ture))
                        fragment.viewModel.showLoading.value = false
                    }
                    else {
                        // If the fragment has no context, no request is made.
                        fragment.context?.let {
                            makeRequest(
                                it,
                                ServiceFactory.createApiService().changePassword(changePasswordRequest),
                                ChangePasswordSuccessHandler(fragment),
                                ChangePasswordErrorHandler(fragment)

                            )
                        }
                    }

                }
            }

            1 -> {
                // open the forgot-password page in the browser
                var lang: String = Hawk.get("MP_LOCALE_LANGUAGE", "")
                var url =""
                // Substring test on the stored language: en_US matches, while an empty default
                // does not.
                if (lang.contains("en")) {
                    url = "https://members.shop.example/en/Member-Pages/Forgot-Password"
                } else {
                    url = "https://members.shop.example/tc/Member-Pages/Forgot-Password"
                }
                openInExternalBrowser(url, fragment.requireActivity())
            }

            else -> throw NullPointerException()
        }



    }
}
