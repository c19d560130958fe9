/*
 * Loads the main-app coupons and reports the outcome through LiveData. getMainAppCoupons sets
 * loading, clears the timeout flag, starts a 15-second timer and sends the request through
 * HelperUtil2.makeRequest. Success posts the coupons with a positive balance and may log an
 * analytics event. Failure logs the error and posts an ErrorAction whose retry reruns the method.
 * Both outcomes cancel the timer; if neither arrives first, the timer posts a timeout and ends
 * loading.
 */
package com.solnevex.mainapp.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.support.logError
import app.interceptor.HelperUtil2
import app.viewmodel.BaseViewModel
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.models.MainAppCoupon
import com.solnevex.mainapp.models.response.MainAppCouponResponse
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.hawk.Hawk

class MainAppCouponViewModel(application: Application) : BaseViewModel(application) {

    private val context: Context get() = appContext

    private var timeoutState: MutableLiveData<Boolean> = MutableLiveData(false)
    val timeoutLiveData: LiveData<Boolean> = timeoutState
    private var couponsState: MutableLiveData<List<MainAppCoupon>> = MutableLiveData()
    val couponsLiveData: LiveData<List<MainAppCoupon>> = couponsState

    // Reports a timeout when the request has not finished within 15 seconds
    private var timer: CountDownTimer? = object : CountDownTimer(15000, 15000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            timeoutState.postValue(true)
            cancel()
            isLoading.postValue(false)
        }
    }



    fun getMainAppCoupons() {
        isLoading.postValue(true)
        // Cleared so a true value from an earlier run does not show the timeout dialog again.
        timeoutState.postValue(false)
        timer?.start()
        context?.let {
            val apiService = ServiceFactory.createApiService()
            HelperUtil2.makeRequest(it,
                request = apiService.getVaCoupons(),
                successAction = { response, _ ->
                    (response as? MainAppCouponResponse)?.data?.let { coupons ->
                    couponsState.postValue(coupons.filter { coupon -> (coupon.balance != null && HelperUtil2.isNotEmpty(coupon.balance) && coupon.balance > 0)})
                    }
                    timer?.cancel()
                    isLoading.postValue(false)
                    if(HelperUtil2.isNotEmpty(Hawk.get("MP_TOKEN", "")))
                    {
                        Firebase.analytics
                        val sharedPreferences = context.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                        // Sent as "vaId", or as the empty default when the preference is missing.
                        val vaAccNo =  sharedPreferences.getString("rPrefsVAAccount", "").toString()
                        var firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                        val params = Bundle()
                        params.putString("vaId", vaAccNo)


                        firebaseAnalytics.logEvent("physicalstore_ecoupon_view",params)
                    }
                },
                failAction = { apiError, errorMsg, errorCode ->
                    ApiLogger(context).logError(
                        context = context,
                        errorType = ErrorLogType.API_FAIL,
                        header = "API_FAIL_VA_COUPON",
                        url = "members/vaCoupons",
                        parameters = "",
                        method = RequestMethods.GET,
                        messages = errorMsg,
                        errorCode
                    )
                    errorEvent.postValue(
                        ErrorAction(
                            errorType = apiError,
                            onRetry = { getMainAppCoupons() }
                        )
                    )
                    timer?.cancel()
                    isLoading.postValue(false)
                }
            )
        }
    }
}
