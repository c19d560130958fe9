package com.solnevex.mainapp.extensions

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
