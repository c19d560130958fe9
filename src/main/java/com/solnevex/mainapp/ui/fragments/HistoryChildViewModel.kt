/*
 * Loads points or purchase history for HistoryChildFragment, which must set historyType before
 * calling getHistory or either isX check. getHistory chooses the endpoint from the type, raises
 * isLoading, and on success posts the sorted items to historyItems. On failure it logs the error
 * with a type-specific key and posts an ErrorAction whose dismissal repeats the request. isLoading
 * is cleared on both paths.
 */
package com.solnevex.mainapp.ui.fragments

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.support.ApiLogger
import app.network.callback.ServiceFactory
import app.ui.hilt.HistoryItemComparator
import app.interceptor.HelperUtil2.makeRequest
import app.viewmodel.BaseViewModel
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.models.HistoryItem
import com.solnevex.mainapp.models.response.HistoryResponse
import com.solnevex.mainapp.ui.fragments.HistoryChildFragment.HISTORY_TYPE
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods

class HistoryChildViewModel(
    application: Application
) : BaseViewModel(application) {

    /**
     * Set from the fragment's arguments and not guarded; reading it unset throws.
     */
    lateinit var historyType: HISTORY_TYPE

    private val mutableHistory = MutableLiveData<List<HistoryItem>>()
    val historyItems: LiveData<List<HistoryItem>> = mutableHistory

    fun getHistory() {
        val request = when (historyType) {
            HISTORY_TYPE.POINTS_HISTORY -> {
                ServiceFactory.createApiService().getPointsHistory()
            }
            HISTORY_TYPE.PURCHASE_HISTORY -> {
                ServiceFactory.createApiService().getPurchaseHistory()
            }
        }
        // The log path and event key only label failures in ApiLogger; they do not affect the
        // request.
        val requestLog =
            if (isPointsHistory()) "members/points" else "members/purchases"
        val eventKey =
            if (isPointsHistory()) "API_FAIL_POINTS" else "API_FAIL_PURCHASE"
        isLoading.postValue(true)
        appContext?.let { c ->
            makeRequest(
                c,
                request,
                { response, _ ->
                    (response as? HistoryResponse)?.data?.let {
                        mutableHistory.postValue(
                            if (it.size > 1) {
                                it.sortedWith(HistoryItemComparator()).toMutableList().apply {
                                    reverse()
                                }
                            } else {
                                it.sortedWith(HistoryItemComparator()).toList()
                            }
                        )
                    }
                    isLoading.postValue(false)
                }
            ) { errorType, errorMessage, statusCode ->
                ApiLogger(c).logError(
                    c,
                    ErrorLogType.API_FAIL,
                    eventKey,
                    requestLog,
                    "",
                    RequestMethods.GET,
                    errorMessage,
                    statusCode
                )
                // Dismissing the error dialog calls getHistory again, so every dismissal retries
                // with the same type.
                errorEvent.postValue(
                    ErrorAction(
                        errorType = errorType,
                        onDismiss = {
                            getHistory()
                        }
                    )
                )
                isLoading.postValue(false)
            }
        }
    }

    fun isPointsHistory(): Boolean {
        return historyType == HISTORY_TYPE.POINTS_HISTORY
    }

    fun isPurchaseHistory(): Boolean {
        return historyType == HISTORY_TYPE.PURCHASE_HISTORY
    }
}
