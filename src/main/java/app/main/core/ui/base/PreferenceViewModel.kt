package app.main.core.ui.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ui.ApiError
import app.viewmodel.BaseViewModel
import app.viewmodel.ErrorAction

/**
 * State of the preferences screen: the loading flag (BaseViewModel's), the options load's error
 * with its retry, and the save's error.
 */
class PreferenceViewModel(application: Application) : BaseViewModel(application) {

    val errorAction = MutableLiveData<ErrorAction>()

    val apiError = MutableLiveData<ApiError>()
}
