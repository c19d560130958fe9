/*
 * Logs a failed inbox-list request with the current page number, then posts the error on
 * stateEvent. The loaded messages and the paging state are left unchanged.
 */
package com.solnevex.mainapp.viewmodels

import app.ui2.MessageViewModel
import app.support.ApiLogger
import app.ui.ApiError
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

class NotificationsListErrorHandler(
    private val viewModel: MessageViewModel
) : (ApiError, String, Int) -> Unit {
    override fun invoke(errorType: ApiError, errorMessages: String, code: Int) {
        ApiLogger(viewModel.appContext).logError(viewModel.appContext, ErrorLogType.API_FAIL, "API_FAIL_INBOX_LIST", "main/inboxList", "page=${viewModel.pageNumber}", RequestMethods.GET, errorMessages, code)
        // Goes to stateEvent, not to the errorEvent that the mark-all-read failure uses.
        viewModel.stateEvent.postValue(errorType)
    }
}
