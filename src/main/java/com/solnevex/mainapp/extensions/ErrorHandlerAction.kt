package com.solnevex.mainapp.extensions

import android.content.Context

/** What the error dialog's callbacks act on: the screen's context and its retry. */
class ErrorHandlerState(val context: Context, val networkErrorCallback: (() -> Unit)?)

/** Logs the member out (LogoutAction) from any context. */
fun Context.logout() = LogoutAction(this)()

class ErrorHandlerAction(
    private val mode: Int,
    private val state: ErrorHandlerState,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 ->
                state.networkErrorCallback?.invoke()

            1 ->
                state.context.logout()

            else -> throw NullPointerException()
        }
    }
}
