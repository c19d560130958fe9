/*
 * Runs the forgotten-password screen. The back and submit buttons share
 * ForgetPasswordClickListener and are told apart by index 0 and 1, and that listener sets the
 * public email field. The view model drives the rest: a sent OTP opens VerificationCodeActivity,
 * an API error goes to HelperUtil2.handleErrors, and the loading flag shows or dismisses the
 * loading dialog. Touching outside a focused text field hides the soft keyboard.
 */
package com.solnevex.mainapp.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.viewmodels.ForgetPasswordViewModel
import unnamed.ForgetPasswordClickListener

class ForgetPasswordActivity : AppCompatActivity() {
    private val loadingDialog by lazy {
        LoadingDialog(
            this
        ) }
    val viewModel: ForgetPasswordViewModel by viewModels()
    // A field, because ForgetPasswordClickListener (Java) sets it directly.
    @JvmField
    var email = ""

    companion object {
        /**
         * The index passed to ForgetPasswordClickListener for the back button; the submit button
         * uses 1.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on to the superclass, so hiding
     * the keyboard never consumes the touch.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            var touchedOutside = false
            if (v != null && v is EditText) {
                val location = intArrayOf(0, 0)
                v.getLocationInWindow(location)
                val left = location[0]
                val top = location[1]
                val bottom = v.height + top
                val right = v.width + left
                if (!(motionEvent.x > left) || !(motionEvent.x < right)
                    || !(motionEvent.y > top) || !(motionEvent.y < bottom)) {
                    touchedOutside = true
                }
            }
            // Hide the keyboard when the touch lands outside the focused text field
            if (touchedOutside) {
                // v is non-null here, because touchedOutside is only set inside the non-null
                // EditText branch.
                val windowToken = v!!.windowToken
                if (windowToken != null) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        // Back
        findViewById<SquareWidthImageView>(R.id.backBtn).setOnClickListener(
            ForgetPasswordClickListener(DEFAULT_VALUE, this)
        )

        // Submit
        findViewById<Button>(R.id.btn_submit).setOnClickListener(
            ForgetPasswordClickListener(1, this)
        )

        // View Callback
        viewModel.otpSent.observe(this){
            // Only a true value navigates; false leaves the user on this screen. CLEAR_TOP removes
            // any activities above an existing VerificationCodeActivity in the task rather than
            // stacking another one.
            if (it) {
                val intent = Intent(this, VerificationCodeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }

        viewModel.apiError.observe(this){
            HelperUtil2.handleErrors(this@ForgetPasswordActivity, it)
        }

        viewModel.isLoading.observe(this){
            // Each true value calls show and each false value calls dismiss, without first
            // checking whether the dialog is showing.
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        }
    }

}
