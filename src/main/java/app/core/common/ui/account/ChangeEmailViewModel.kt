package app.core.common.ui.account

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ui.ApiError
import app.viewmodel.BaseViewModel

/**
 * State of the change-email screen: the error of a failed PUT members/email and the loading flag.
 */
class ChangeEmailViewModel(application: Application) : BaseViewModel(application) {

    val apiError = MutableLiveData<ApiError>()

    val showLoading = MutableLiveData<Boolean>()
}
