package com.solnevex.mainapp.viewmodels

import app.support.ApiLogger
import app.ui.ApiError
import app.ui2.ChangePasswordViewModel
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

/**
 * Failure path of the password change. It logs the call, forwards errorType to apiError, then
 * reports false.
 */
internal class ChangePasswordErrorHandler(
        private val viewModel: ChangePasswordViewModel,
        private val newPassword: String,
        private val currentPassword: String
): Function3<ApiError, String, Int, Unit> {

    override fun invoke(errorType: ApiError, errorMessages: String, code: Int) {
        // Password values are masked so they never reach the error log.
        ApiLogger(viewModel.appContext).logError(viewModel.appContext, ErrorLogType.API_FAIL,
                "API_FAIL_EDIT_PASSWORD", "members/password",
                "new_password: ***/password: ***",
                RequestMethods.PUT, errorMessages, code)
        // The error is posted before the result is set to false.
        viewModel.apiError.postValue(errorType)
        viewModel.passwordUpdated.postValue(false)
    }
}
