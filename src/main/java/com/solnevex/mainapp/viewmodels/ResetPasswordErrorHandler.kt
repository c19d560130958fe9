/*
 * Handles a failed password-reset request. It logs the request as a failed POST with the email and
 * a masked code, publishes the error, then clears the loading flag.
 */
package com.solnevex.mainapp.viewmodels

import app.main.core.screens.VerificationCodeViewModel
import app.support.ApiLogger
import app.support.logError
import app.ui.ApiError
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

class ResetPasswordErrorHandler(
    private val viewModel: VerificationCodeViewModel,
    private val email: String,
    private val otp: String
) : (ApiError, String, Int) -> Unit {
    override fun invoke(errorType: ApiError, errorMessages: String, code: Int) {
        ApiLogger(viewModel.appContext).logError(
            context = viewModel.appContext,
            errorType = ErrorLogType.API_FAIL,
            header = "API_FAIL_RESETPASSWORD",
            url = "members/resetPassword",
            // The one-time code is masked so it never reaches the error log
            parameters = "email: ${email}/otp: ***",
            method = RequestMethods.POST,
            messages = errorMessages,
            responseCode = code
        )
        // The error is posted before loading is switched off.
        viewModel.events.postValue(errorType)
        viewModel.loadingState.postValue(false)
    }
}
