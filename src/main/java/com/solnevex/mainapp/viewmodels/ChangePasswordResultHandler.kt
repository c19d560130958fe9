package com.solnevex.mainapp.viewmodels

import app.ui2.ChangePasswordViewModel
import com.solnevex.eshop.model.response.ChangePasswordResponse

internal class ChangePasswordResultHandler(
    private val viewModel: ChangePasswordViewModel
) : Function2<Any, Int, Unit> {

    /**
     * p1 must be a ChangePasswordResponse or the cast throws. A null success counts as failure.
     */
    override fun invoke(p1: Any, p2: Int) {
        if ((p1 as ChangePasswordResponse).success == true) {
            viewModel.run { passwordUpdated }.postValue(true)
        } else {
            viewModel.run { passwordUpdated }.postValue(false)
        }
    }
}
