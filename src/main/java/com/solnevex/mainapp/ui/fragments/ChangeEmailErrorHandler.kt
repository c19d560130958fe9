/*
 * Handles a failed email-change request: it logs the failure with the new email and a masked
 * password, then passes the error type to the fragment's view model and turns the loading
 * indicator off.
 */
package com.solnevex.mainapp.ui.fragments

import app.support.ApiLogger
import app.ui.ApiError
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

class ChangeEmailErrorHandler(
    private val fragment: ChangeEmailFragment,
    private val newEmail: String,
    currentPassword: String
) : (ApiError, String, Int) -> Unit {
    override fun invoke(errorType: ApiError, errorMessage: String, errorCode: Int) {
        ApiLogger(fragment.requireContext()).logError(
            fragment.requireContext(),
            ErrorLogType.API_FAIL,
            "API_FAIL_EMAIL",
            "members/email",
            "new_email:$newEmail/password:***",
            RequestMethods.PUT,
            errorMessage,
            errorCode
        )

        // The fragment's apiError observer turns this value into the error display, so it is set
        // before loading is cleared.
        fragment.viewModel.apiError.value = errorType
        fragment.viewModel.showLoading.value = false
    }
}
