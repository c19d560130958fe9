/*
 * Shows a cancelable full-screen error dialog whose retry button pauses briefly, runs the optional
 * retry callback and then closes the dialog. Back press cancels it, but touches outside do not.
 */
package com.solnevex.mainapp.ui.components.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely

class NetworkErrorDialog(context: Context, private val retryCallback: (() -> Unit)?)
    : Dialog(context, R.style.AppTheme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_general_loading_fail)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        findViewById<TextView>(R.id.btnRetry).setOnClickListenerSafely {
            Thread.sleep(200)
            // A null callback skips the retry, and the dialog still closes.
            retryCallback?.invoke()
            dismiss()
        }
    }

}
