package com.solnevex.mainapp.viewmodels

import app.ui2.MessageViewModel
import app.support.ApiLogger
import app.ui.ApiError
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

class MarkAllAsReadErrorHandler(
    private val viewModel: MessageViewModel
) : (ApiError, String, Int) -> Unit {
    override fun invoke(errorType: ApiError, errorMessages: String, code: Int) {

        // On failure the local read flags stay unchanged, and the error is published on
        // errorEvent.
        ApiLogger(viewModel.appContext).logError(viewModel.appContext, ErrorLogType.API_FAIL, "API_FAIL_READ_ALL", "main/notifications/readAll", "", RequestMethods.GET, errorMessages, code)
        viewModel.errorEvent.postValue(errorType)
    }
}
