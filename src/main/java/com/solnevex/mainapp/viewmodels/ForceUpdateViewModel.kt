/*
 * Fetches the remote config on each fetchConfig call and turns it into LiveData: the server time
 * and whether a forced update is needed. A ConfigResponse result with data feeds both; any other
 * result type is ignored. Failures are logged through ApiLogger and posted to errorResult.
 */
package com.solnevex.mainapp.viewmodels

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.ui.ApiError
import app.viewmodel.SingleLiveEvent
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.models.response.ConfigResponse
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.orhanobut.hawk.Hawk

class ForceUpdateViewModel(application: Application) : AndroidViewModel(application) {

    @SuppressLint("StaticFieldLeak")
    val context = getApplication<Application>().applicationContext

    /**
     * This stays without a value until a config with a non-zero buildNumber arrives.
     */
    var forceUpdateRequired: MutableLiveData<Boolean> = MutableLiveData()

    var errorResult = SingleLiveEvent<ApiError>()

    var serverTime: MutableLiveData<Int> = MutableLiveData()

    fun fetchConfig() {
        // Without a context, no request is made and nothing is posted.
        if (context != null) {
            HelperUtil2.makeRequest(
                context,
                ServiceFactory.createApiService().getConfig(),
                { p1, p2 ->
                    (p1 as? ConfigResponse)?.let {
                        it.data?.let {
                            if (HelperUtil2.isNotEmpty(it.serverTime)) {
                                it.serverTime?.let {
                                    // The server time is stored in Hawk under CONFIG_SERVER_TIME
                                    // as well as posted to serverTime.
                                    Hawk.put("CONFIG_SERVER_TIME", it)
                                }
                                serverTime.postValue(it.serverTime)
                            }
                            // A buildNumber of 0 posts nothing. For example, 700 posts true and
                            // clears MainApplication.isFirstRun, while 608 or 500 posts false and
                            // sets it.
                            if (HelperUtil2.isNotEmpty(it.buildNumber) && it.buildNumber != 0) {
                                if (it.buildNumber!! > 608) {
                                    forceUpdateRequired.postValue(true)
                                    MainApplication.isFirstRun = false
                                } else {
                                    forceUpdateRequired.postValue(false)
                                    MainApplication.isFirstRun = true
                                }
                            }
                        }
                    }

                },
                { p0, p1, p2 ->
                    ApiLogger(context).logError(
                        context, ErrorLogType.API_FAIL,
                        "API_FAIL_CONFIG", "main/config",
                        "",
                        RequestMethods.GET, p1, p2
                    )
                    errorResult.postValue(p0)
                }
            )
        }
    }
}
