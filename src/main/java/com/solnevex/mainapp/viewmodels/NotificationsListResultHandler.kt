/*
 * Appends each fetched inbox page to the cached messages, then advances the paging state from the
 * response. Any other result type is ignored.
 */
package com.solnevex.mainapp.viewmodels

import app.ui2.MessageViewModel
import com.solnevex.mainapp.models.response.GetServerNotificationsListResponse

class NotificationsListResultHandler(
    private val viewModel: MessageViewModel
) : (Any?, Int) -> Unit {
    override fun invoke(result: Any?, code: Int) {
        (result as? GetServerNotificationsListResponse)?.let {
            val updateMessages = viewModel.mutableMessages.value?.toMutableList()?: mutableListOf()
            it.data?.data?.let {
                updateMessages.addAll(it)
            }
            // distinctBy keeps the first copy of each id, so a message fetched again keeps its
            // earlier entry.
            viewModel.mutableMessages.postValue(updateMessages.distinctBy { it.id })
            it.data?.currentPage?.let {
                viewModel.pageNumber=it+1
            }?: run {
                viewModel.pageNumber++
            }

            viewModel.pageLimit = it.data?.lastPage?: 999
            // Example: currentPage 3 and lastPage 3 give pageNumber 4, and 3 < 4 posts true. A
            // missing lastPage falls back to 999.
            viewModel.mutableLoading.postValue(viewModel.pageLimit < (viewModel.pageNumber))
        }
    }
}
