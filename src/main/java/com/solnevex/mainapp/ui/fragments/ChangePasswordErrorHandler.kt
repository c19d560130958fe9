/*
 * Handles a failed password change: it logs the failure against the password endpoint with both
 * passwords masked, then hands the error type to the fragment's view model and clears the loading
 * state.
 */
package com.solnevex.mainapp.ui.fragments

import app.support.ApiLogger
import app.ui.ApiError
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

class ChangePasswordErrorHandler(private val fragment: ChangePasswordFragment) : (ApiError, String, Int) -> Unit {

    override fun invoke(errorType: ApiError, errorMessage: String, errorCode: Int) {
        ApiLogger(fragment.requireContext()).logError(
            fragment.requireContext(),
            ErrorLogType.API_FAIL,
            "API_FAIL_EDIT_PASSWORD",
            "members/password",
            "new_password: ***/password: ***",
            RequestMethods.PUT,
            errorMessage,
            errorCode
        )

        // ChangePasswordErrorObserver, registered by the fragment, reacts to this value.
        fragment.viewModel.apiError.value = errorType
        fragment.viewModel.showLoading.value = false
    }
}
