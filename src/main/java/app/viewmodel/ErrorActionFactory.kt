package app.viewmodel

import app.ui.ApiError

/**
 * ErrorAction as Kotlin callers build it: named arguments, a trailing lambda for onDismiss, and a
 * callback left out is null. The callbacks' result type is generic so that a call with all three
 * arguments in order still picks ErrorAction's own constructor rather than this function.
 */
fun <R> ErrorAction(errorType: ApiError, onRetry: (() -> R)? = null, onDismiss: (() -> R)? = null) =
    ErrorAction(errorType, onRetry, onDismiss, 0)
