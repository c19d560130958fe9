/*
 * Requests a one-time code by email. sendOtpEmail raises isLoading and sends the request with the
 * fixed app tag "CS_MAIN_APP". On a true success it saves the email to "eShopAppPrefs", plus a
 * show-message flag on a resend, then logs the success and sets otpSent. Both the success and
 * failure paths clear isLoading.
 */
package com.solnevex.mainapp.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.ui.ApiError
import app.viewmodel.BaseViewModel
import app.viewmodel.SingleLiveEvent
import com.solnevex.eshop.model.request.SendOTPEmailRequest
import com.solnevex.eshop.model.response.SendOTPEmailResponse
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.util.SuccessLogType

class ForgetPasswordViewModel(application: Application) : BaseViewModel(application) {

	var apiError = SingleLiveEvent<ApiError>()

	var otpSent: MutableLiveData<Boolean>

	init {
		// otpSent starts false, so observers see no sent code before the first success.
		otpSent = MutableLiveData(false)
	}

	fun sendOtpEmail(email: String, isResend: Boolean) {
		val context: Context = appContext
		isLoading.postValue(true)
		val request = SendOTPEmailRequest()
		request.email = email
		request.app = "CS_MAIN_APP"
		HelperUtil2.makeRequest(
				appContext,
			ServiceFactory.createApiService().sendEmailOTP(request),
            { result, code ->

				val response = result as SendOTPEmailResponse

				// A success of false or null skips saving, logging and otpSent, yet isLoading is
				// still cleared below.
				response.success?.let {
					if(it == true) {
						val prefs = context.getSharedPreferences("eShopAppPrefs", Context.MODE_PRIVATE)
						val editor = prefs.edit()

						if (isResend) {
							editor.putString("rPrefsShowMessage", "true")
							// The flag is committed synchronously before the email is written, so
							// a resend leaves rPrefsShowMessage as "true"; a first send does not
							// touch it.
							editor.commit()
						}

						editor.putString("rPrefsChangePasswordEmail", email)
						editor.commit()

						ApiLogger(context).logSuccess(context, SuccessLogType.API_SUCCESS,
							"API_SUCCESS_OTP", "members/otp",
							"email: $email",
							RequestMethods.POST, "", code)

						otpSent.postValue(true)
					}
				}
				isLoading.postValue(false)
            },
            { errorType, errorMessages, code ->

				ApiLogger(context).logError(
						context, ErrorLogType.API_FAIL,
						"API_FAIL_OTP", "members/otp",
						"app: " + "CS_MAIN_APP" + "/email: " + email,
						RequestMethods.POST, errorMessages, code
				)
				// Failures are posted to apiError, which both OTP screens observe.
				apiError.postValue(errorType)
				isLoading.postValue(false)

            }
		)
	}

}
