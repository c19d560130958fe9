package app.main.core.screens

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.ui.ApiError
import app.viewmodel.BaseViewModel
import app.viewmodel.SingleLiveEvent
import com.solnevex.mainapp.viewmodels.ResetPasswordResultHandler
import com.solnevex.mainapp.viewmodels.ResetPasswordErrorHandler

/**
 * The verification-code screen's state. loadingState carries the reset's outcome (true when the
 * server answers success:true) and events the error of a failed reset.
 */
class VerificationCodeViewModel(application: Application) : BaseViewModel(application) {

    val events = SingleLiveEvent<ApiError>()

    /** Starts with no value, so observers get nothing until a reset has answered. */
    val loadingState = MutableLiveData<Boolean>()

    /** POST members/resetPassword with the code and the email the code was sent to. */
    fun callAPI(otp: String, email: String) {
        HelperUtil2.makeRequest(
            appContext,
            ServiceFactory.createApiService().resetPassword(otp, email),
            ResetPasswordResultHandler(this),
            ResetPasswordErrorHandler(this, email, otp)
        )
    }
}
