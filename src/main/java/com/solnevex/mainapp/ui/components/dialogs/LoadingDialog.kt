package com.solnevex.mainapp.ui.components.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.TextView
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Purpose: A custom dialog for indicating loading state of the current task.
 *          If autoDismiss is true, after a timeout the cancel button is shown
 *          and the dialog becomes cancelable, otherwise, the caller should dismiss
 *          the dialog at the end of task.
 **/

class LoadingDialog(context: Context, private var autoDismiss: Boolean = true, tag: String = "")
    : Dialog(context, R.style.RoundedDialog) {
    private var logging: String = tag
    private var timeoutRunnable: Runnable?   = null
    private var handler: Handler?            = null
    /**
     * Seconds before the cancel button appears; converted to milliseconds when posted, so 10 gives
     * a 10000 ms delay.
     */
    private var timeoutSeconds               = 10

    override fun show() {
        super.show()
        try {
            // Reset on every show because the timeout runnable makes the dialog cancelable, so a
            // reshown dialog starts non-cancelable again.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            if (autoDismiss) {
                val runnable   = timeoutRunnable
                val sHandler   = handler
                // Both fields are set in onCreate, which the first super.show() above has run.
                if (runnable != null && sHandler != null) {
                    sHandler.postDelayed(runnable, timeoutSeconds * 1000L)
                }
            }
        } catch (e: Exception) {
            // A failure is recorded; the dialog is already showing.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        if (HelperUtil2.isNotEmpty(logging)) {
            Timber.d("LoadingDialogLogging: $logging")
        }
    }

    override fun dismiss() {
        val runnable = timeoutRunnable
        val sHandler = handler
        if (runnable != null && sHandler != null) {
            // Removing the pending timeout keeps it from changing a dismissed dialog's views.
            sHandler.removeCallbacks(runnable)
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_new)
        val tvCancel = findViewById<TextView>(R.id.cancel_button)
        tvCancel.visibility = View.GONE
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Runs after the timeout; touch-outside cancelling is enabled only when autoDismiss is
        // true.
        timeoutRunnable = Runnable {
            val tvCancelButton = findViewById<TextView>(R.id.cancel_button)
            tvCancelButton.visibility = View.VISIBLE
            setCancelable(true)
            setCanceledOnTouchOutside(autoDismiss)
        }
        // Uses the looper of the thread running onCreate and requires that thread to have one.
        handler = Handler(Looper.myLooper()!!)

        val cancelButton: TextView = findViewById(R.id.cancel_button)
        cancelButton.setOnClickListenerSafely {
            dismiss()
        }
    }
}
