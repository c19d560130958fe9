/*
 * Shows a non-cancelable alert whose title, body, button labels, callbacks and button colours all
 * come from the constructor and are applied once in onCreate. Empty title or content hides that
 * view, and a null negative label hides the negative button. Each button dismisses the dialog
 * before running its callback.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import app.interceptor.HelperUtil2

class AlertStatementDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val positiveText: String?,
    private val negativeText: String?,
    private val onPositive: (() -> Unit)?,
    private val onNegative: (() -> Unit)?,
    private val positiveColor: Int?,
    private val negativeColor: Int?
): Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before content is set, because window features cannot be requested once the
        // layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alert_statement)

        setCanceledOnTouchOutside(false)
        setCancelable(true)
        // A colour of 0 is fully transparent, so only the layout's own background is drawn.
        this.window?.setBackgroundDrawable(ColorDrawable(0))

        if (HelperUtil2.isEmpty(title))
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        else
            findViewById<TextView>(R.id.tvTitle).text = title

        if (HelperUtil2.isEmpty(content))
            findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        else
            findViewById<TextView>(R.id.tvContent).text = content

        // Replaces the earlier setCancelable(true), so the back key no longer closes the dialog.
        setCancelable(false)

        // With a null label the positive button stays visible and keeps its layout text.
        positiveText?.let {
            findViewById<TextView>(R.id.btnPositive).text = it
        }

        negativeText?.let {
            findViewById<TextView>(R.id.btnNegative).text = it
        } ?: let {
            findViewById<TextView>(R.id.btnNegative).visibility = View.GONE
        }

        // The dialog is dismissed first, so the callback runs after it has closed.
        findViewById<TextView>(R.id.btnPositive).setOnClickListenerSafely {
            dismiss()
            onPositive?.invoke()
        }

        findViewById<TextView>(R.id.btnNegative).setOnClickListenerSafely {
            dismiss()
            onNegative?.invoke()
        }

        // setBackgroundColor replaces the button's background drawable with a flat colour.
        positiveColor?.let {
            findViewById<TextView>(R.id.btnPositive).setBackgroundColor(it)
        }

        negativeColor?.let {
            findViewById<TextView>(R.id.btnNegative).setBackgroundColor(it)
        }
    }
}
