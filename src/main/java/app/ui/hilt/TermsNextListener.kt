/*
 * Tapping Next builds the password dialog from R.layout.password_dialog and wires up its text
 * watcher, focus listener and visibility toggle. The dialog comes from the given builder or a new
 * one, and DeleteAccountDialog.showFullWidth shows it. Confirm passes the delete request to
 * HelperUtil2.makeRequest with two lambdas. Both capture passwordDialog and the fragment's
 * loadingDialog, which the fragment shares across requests. The loading dialog is shown before the
 * call, and each callback dismisses it first.
 */
package app.ui.hilt

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.support.PrefsStore
import app.ui2.DeleteAccountDialog
import app.ui2.PasswordTextWatcher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.logout
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.Profile
import com.solnevex.mainapp.models.request.DeleteRequest
import com.solnevex.mainapp.ui.fragments.MenuFragment
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.viewmodels.DeleteAccountErrorLogging
import com.solnevex.mainapp.viewmodels.DeletePasswordVisibilityToggle
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The terms dialog's Next button: closes the terms and asks for the password in a second dialog of
 * the same width. Confirming sends the delete request (DeleteRequest{password}); success ends the
 * session (logout), and a failure is shown and noted in Crashlytics (vaId, errorMessage,
 * deleteTime).
 */
class TermsNextListener(
    private val fragment: MenuFragment,
    private val termsDialog: AlertDialog?,
    private val alert: DeleteAccountDialog,
    private val profile: Profile,
    private val builder: AlertDialog.Builder?,
    private val menuView: View?
) : (View) -> Unit {

    override fun invoke(view: View) {
        termsDialog?.dismiss()
        // If the fragment is detached, the terms dialog is already closed and nothing else is
        // shown.
        val context = fragment.context ?: return
        // The layout is inflated with a null parent, so the dialog supplies the layout params.
        val passwordLayout = LayoutInflater.from(context).inflate(R.layout.password_dialog, null)
        val passwordET = passwordLayout.findViewById<EditText>(R.id.password_dialog_ET)
        passwordET.addTextChangedListener(PasswordTextWatcher(passwordLayout))
        passwordET.onFocusChangeListener = MenuPasswordFocusListener(fragment, passwordLayout)
        // A new Ref.BooleanRef starts with its element false, so the flag the toggle gets starts
        // fresh for each dialog.
        passwordLayout.findViewById<ImageView>(R.id.password_dialog_btn_visibility)
            .setOnClickListener(DeletePasswordVisibilityToggle(Ref.BooleanRef(), passwordLayout))

        // setView on a reused builder replaces any earlier view, so the dialog holds this layout
        // either way.
        val passwordDialog = (builder ?: AlertDialog.Builder(context)).setView(passwordLayout).create()
        alert.showFullWidth(passwordDialog)
        // Cancel only closes the password dialog, and no request is sent.
        passwordLayout.findViewById<Button>(R.id.password_dialog_btn_cancel).setOnClickListenerSafely {
            passwordDialog.dismiss()
        }
        passwordLayout.findViewById<Button>(R.id.password_dialog_btn_confirm).setOnClickListenerSafely {
            // The password is read when Confirm is tapped, so an empty field sends an empty
            // string.
            val request = DeleteRequest()
            request.password = passwordET.text.toString()
            fragment.loadingDialog.show()
            HelperUtil2.makeRequest(
                context,
                ServiceFactory.createApiService().deleteAccount(request),
                { _, _ ->
                    fragment.loadingDialog.dismiss()
                    // The password dialog is closed before logout ends the session.
                    passwordDialog.dismiss()
                    context.logout()
                },
                { errorType, errorMessage, code ->
                    fragment.loadingDialog.dismiss()
                    // The parameters field records a fixed masked string and never the typed
                    // password.
                    ApiLogger(context).logError(
                        context, ErrorLogType.API_FAIL, "API_FAIL_DELETE_ACCOUNT", "members/delete",
                        "password: ***", RequestMethods.POST, errorMessage, code
                    )
                    // The keys take the stored preferences, the error message and the current
                    // time. The format gives zero-padded 24-hour times such as 09:05:03.
                    FirebaseCrashlytics.getInstance().setCustomKeys(
                        DeleteAccountErrorLogging(
                            PrefsStore(context, "mainAppPrefs"), errorMessage,
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), Date()
                        )
                    )
                    // After logging, the default handling shows the error to the user.
                    HelperUtil2.handleErrors(context, errorType)
                }
            )
        }
    }
}
