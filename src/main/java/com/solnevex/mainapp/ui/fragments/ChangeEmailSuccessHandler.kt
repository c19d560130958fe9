/*
 * Handles a successful email change by showing a confirmation dialog that an outside tap cannot
 * dismiss. Confirming switches the bottom navigation to home when the host is MainActivity. The
 * loading indicator is turned off right away, without waiting for the user.
 */
package com.solnevex.mainapp.ui.fragments

import app.dialog.ConfirmDialog
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.activities.MainActivity

class ChangeEmailSuccessHandler(private val fragment: ChangeEmailFragment) : (Any?, Int) -> Unit {
    override fun invoke(data: Any?, statusCode: Int) {
        ConfirmDialog(
            fragment.requireContext(),
            content = fragment.getString(R.string.email_change_successful),
            onConfirm = {
                (fragment.activity as? MainActivity)?.bottomNavigationView?.selectedItemId = R.id.home
            },
            cancelOnTouchOutside = false
        ).show()

        fragment.viewModel.showLoading.value = false
    }
}
