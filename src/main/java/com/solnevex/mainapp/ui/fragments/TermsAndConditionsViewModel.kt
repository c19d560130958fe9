package com.solnevex.mainapp.ui.fragments

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.StaticPageApi
import app.support.ApiLogger
import app.network.result.ApiResult
import app.ui.ApiError
import app.viewmodel.BaseViewModel
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import kotlinx.coroutines.launch

/**
 * Loads the "TermsAndConditions" static page and exposes its HTML through content.
 */
class TermsAndConditionsViewModel(application: Application, private val eshopRepository: StaticPageApi)
    : BaseViewModel(application) {


    private val contentData = MutableLiveData<String>()
    val content: LiveData<String> = contentData

    fun loadStaticPage(){
        // Set before the launch so the loading dialog appears at once; the result resets it, and
        // so does the fragment in onResume.
        isLoading.value = true
        viewModelScope.launch {
            when (val result = eshopRepository.loadStaticPage("TermsAndConditions")){
                is ApiResult.Success -> {
                    isLoading.value = false
                    // success must be exactly true; false or null shows the server's message, and
                    // closing it loads again. A null pageContent leaves content unchanged.
                    if(result.data.success == true){
                        result.data.data?.pageContent?.let { content ->
                            contentData.value = content
                        }
                    }else{
                        errorEvent.value = ErrorAction(ApiError.Message(result.data.errorMessage), {loadStaticPage()}, {loadStaticPage()})
                    }
                }
                is ApiResult.Error -> {
                    isLoading.value = false

                    ApiLogger(appContext).logError(appContext, ErrorLogType.API_FAIL, "API_FAIL_STATICPAGE"
                        , "eshop/staticPage", "page=TermsAndConditions", RequestMethods.GET, result.error.toString(), 0)
                    // Both the retry and dismiss callbacks request the page again.
                    errorEvent.value = ErrorAction(result.error, {loadStaticPage()}, {loadStaticPage()})


                }


            }
        }
    }


}
