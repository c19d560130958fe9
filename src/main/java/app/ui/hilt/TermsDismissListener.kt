package app.ui.hilt

import android.app.AlertDialog
import android.view.View

/** The terms dialog's back button: closes the dialog, and the account stays. */
class TermsDismissListener(private val termsDialog: AlertDialog?) : (View) -> Unit {
    override fun invoke(view: View) {
        termsDialog?.dismiss()
    }
}
