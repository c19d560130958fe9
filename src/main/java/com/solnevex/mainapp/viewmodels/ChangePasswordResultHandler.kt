package com.solnevex.mainapp.viewmodels

import app.ui2.ChangePasswordViewModel
import com.solnevex.eshop.model.response.ChangePasswordResponse

internal class ChangePasswordResultHandler(
    private val viewModel: ChangePasswordViewModel
) : Function2<Any, Int, Unit> {

    /**
     * result must be a ChangePasswordResponse or the cast throws. A null success counts as failure.
     */
    override fun invoke(result: Any, code: Int) {
        if ((result as ChangePasswordResponse).success == true) {
            viewModel.passwordUpdated.postValue(true)
        } else {
            viewModel.passwordUpdated.postValue(false)
        }
    }
}
