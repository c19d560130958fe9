/*
 * Turns an ApiError into a dialog. Errors carrying a string resource, timeouts, HTTP errors and
 * plain messages open a ConfirmDialog, while network errors open a NetworkErrorDialog. The two
 * callbacks are only stored until invoke runs. actionCallback becomes the confirm action for
 * several error kinds, and networkErrorCallback is either the network retry or, for a 401, is
 * passed to the handler wrapped around the confirm.
 */
package com.solnevex.mainapp.extensions

import android.content.Context
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.components.dialogs.NetworkErrorDialog
import app.dialog.ConfirmDialog
import app.ui.ApiError
import java.net.HttpURLConnection

/**
 * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is expected,
 * so nothing is shown until it is invoked.
 */
class HandleErrorsAction(private val errorType: ApiError?, private val context: Context,
                         private val actionCallback: (() -> Unit)?,
                         private val networkErrorCallback: (() -> Unit)?)
    : () -> Unit {
    override fun invoke(){
        when(errorType) {
            is ApiError.TextRes -> {
                // TextRes has no confirm action. ActionTextRes and ActionRes pass actionCallback,
                // which may be null.
                val errString = context.getString(errorType.textRes)
                ConfirmDialog(context = context, content = errString).show()
            }
            is ApiError.ActionTextRes -> {
                val errString = context.getString(errorType.textRes)
                ConfirmDialog(context = context, content = errString, onConfirm = actionCallback).show()
            }
            is ApiError.NetworkError -> {
                NetworkErrorDialog(context = context, retryCallback = networkErrorCallback).show()
            }
            is ApiError.ActionRes -> {
                val errString = context.getString(errorType.textRes)
                ConfirmDialog(context = context, content = errString, onConfirm = actionCallback).show()
            }
            is ApiError.Overtime -> {
                // The detail is appended after a single space, so a detail of "x" gives
                // "<request_overtime text> x".
                val errString = "${context.getString(R.string.request_overtime)} ${errorType.detail}"
                ConfirmDialog(context = context, content = errString).show()
            }
            is ApiError.Http -> {
                // This text is only used by the non-401 branch. A 401 shows resource strings
                // instead.
                val errString = "${errorType.value}"
                // 401: the session token is no longer valid, ask the user to log in again
                if(errorType.code==HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val alertMsgTitle = context.getString(R.string.alert_token_message)
                    val alertMsgMessage = context.getString(R.string.alert_login_message)
                    // A 401's confirm logs out; every other code shows the raw value and runs
                    // actionCallback.
                    ConfirmDialog(context, alertMsgTitle, content = alertMsgMessage, onConfirm = ErrorHandlerAction(1, ErrorHandlerState(context, networkErrorCallback))).show()
                } else {
                    ConfirmDialog(context = context, content = errString, onConfirm = actionCallback).show()
                }
            }
            is ApiError.Message -> {
                // A null message gives a dialog with empty content rather than no dialog.
                val errString = errorType.message ?: ""
                ConfirmDialog(context = context, content = errString, onConfirm = actionCallback).show()
            }
            // A null error shows no dialog and runs neither callback.
            null -> {}
        }

    }
}
