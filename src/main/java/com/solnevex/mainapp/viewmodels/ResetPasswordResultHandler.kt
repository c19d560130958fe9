/*
 * Turns a password-reset response into the loading flag.
 */
package com.solnevex.mainapp.viewmodels

import app.main.core.screens.VerificationCodeViewModel
import com.solnevex.eshop.model.response.ResetPasswordResponse

class ResetPasswordResultHandler(
    private val viewModel: VerificationCodeViewModel
) : (Any?, Int) -> Unit {
    override fun invoke(result: Any?, code: Int) {
        val response = result as ResetPasswordResponse
        // True only when success is exactly true. False or null both give false.
        viewModel.loadingState.postValue(response.success == true)
    }
}
