package app.viewmodel

import app.ui.ApiError

/**
 * Pairs an error type with optional retry and dismiss callbacks; a callback left out is null.
 */
class ErrorAction(

    val errorType: ApiError,

    val onRetry: (() -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null)
