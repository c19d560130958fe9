/*
 * Handles a successful password change: it shows a confirmation dialog that ignores outside taps,
 * switches the bottom navigation to home on confirm when the host is MainActivity, and turns the
 * loading indicator off without waiting for the user.
 */
package com.solnevex.mainapp.ui.fragments

import app.dialog.ConfirmDialog
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.activities.MainActivity

class ChangePasswordSuccessHandler(private val fragment: ChangePasswordFragment) : (Any?, Int) -> Unit {
    override fun invoke(data: Any?, statusCode: Int) {
        ConfirmDialog(
            fragment.requireContext(),
            content = fragment.getString(R.string.password_change_successful),
            onConfirm = { (fragment.activity as? MainActivity)?.bottomNavigationView?.selectedItemId = R.id.home },
            cancelOnTouchOutside = false
        ).show()
        fragment.viewModel.showLoading.value = false
    }
}
