/*
 * Lets the user enter a one-time password for a password change tied to an email saved in shared
 * preferences, and resend it. Submit checks the field and then passes the code and email to
 * verifyViewModel.callAPI. Its loadingState and events LiveData report the outcome as a success
 * alert that leads to LoginActivity, or as an error alert. Tapping the countdown text asks
 * forgetPasswordViewModel to resend the code, and otpSent restarts the countdown. The isLoading
 * LiveData drives one shared LoadingDialog, and the result observers set it back to false.
 */
package com.solnevex.mainapp.ui.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.interceptor.HelperUtil2
import app.support.CountDownTextTimer
import app.main.core.screens.VerificationCodeViewModel
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.viewmodels.ForgetPasswordViewModel

class VerificationCodeActivity : AppCompatActivity() {

    private val verifyViewModel: VerificationCodeViewModel by viewModels()

    /**
     * Hides the soft keyboard when a gesture starts outside the focused EditText, while still
     * passing every event to super so taps work as usual. The bounds test uses strict comparisons
     * on window coordinates. For a field at x=40 with width 200, only 40 < x < 240 counts as
     * inside, so a touch exactly on an edge counts as outside.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // Only the first touch of a gesture is checked.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            var touchedOutside = false
            if (v is EditText) {
                val scrcoords = intArrayOf(0, 0)
                v.getLocationInWindow(scrcoords)
                val x = scrcoords[0]
                val y = scrcoords[1]
                val bottom = v.height + y
                val right = v.width + x
                if (!(motionEvent.x > x && motionEvent.x < right
                        && motionEvent.y > y && motionEvent.y < bottom)
                ) {
                    touchedOutside = true
                }
            }
            // Hide the keyboard when the touch lands outside the focused EditText
            if (touchedOutside) {
                // v is non-null here, because touchedOutside is only set inside the EditText
                // branch.
                val token = v!!.windowToken
                if (token != null) {
                    val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_verification_code)
        // A missing email yields an empty string, and the isNotEmpty checks below then block both
        // submit and resend.
        val sp: SharedPreferences =
            this.getSharedPreferences("eShopAppPrefs", Context.MODE_PRIVATE)
        val spe = sp.edit()
        val verifyEmail = sp.getString("rPrefsChangePasswordEmail", "")
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus can be null this early, so a detached View keeps the call non-null.
        val view: View = currentFocus ?: View(this)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        // The resend countdown starts at START_COUNT_DOWN_TIME when the screen opens.
        startCountDown()
        val verificationCode: String? = intent.getStringExtra("VerificationCode")

        // A code passed in the intent prefills the field, so the user only has to press submit.
        if (HelperUtil2.isNotEmpty(verificationCode))
            findViewById<EditText>(R.id.oneTimePasswordET).setText(verificationCode)

        // Show message alert if true
        if ((sp.getString("rPrefsShowMessage", "false") == "true")) {

            if (HelperUtil2.isNotEmpty("false"))
                spe.putString("rPrefsShowMessage", "false")
            // commit writes synchronously, so the one-shot flag is cleared before the alert shows
            // and the message appears only once.
            spe.commit()
            HelperUtil2.alertDialog(this, getString(R.string.otp_resend))
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListenerSafely {
            // Loading starts before validation and is cleared again when the field is empty or no
            // email is stored.
            verifyViewModel.isLoading.value = true
            val oneTimePasswordET = findViewById<EditText>(R.id.oneTimePasswordET)
            if (HelperUtil2.isEmpty(oneTimePasswordET.text.toString())) {
                HelperUtil2.alertDialog(this, getString(R.string.empty_one_time_password))
                verifyViewModel.isLoading.value = false
            } else
                HelperUtil2.isNotEmpty(verifyEmail).let {
                    if (it)
                        verifyViewModel.callAPI(
                            oneTimePasswordET.text.toString(),
                            verifyEmail!!
                        )
                    else
                        verifyViewModel.isLoading.value = false
                }
        }
        findViewById<TextView>(R.id.tv_countDown).setOnClickListener {
            HelperUtil2.isNotEmpty(verifyEmail).let { if (it) forgetPasswordViewModel.sendOtpEmail(verifyEmail!!, true) }
        }

        findViewById<SquareWidthImageView>(R.id.backBtn).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Only a true value acts. The alert's OK action opens LoginActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, slides it up and finishes this screen.
        verifyViewModel.loadingState.observe(this, Observer {
            if (it == true) {
                verifyViewModel.isLoading.value = false
                HelperUtil2.alertDialog(
                    this,
                    this.getString(R.string.verify_code_terms), actionOK = {
                    val intent = Intent(this, LoginActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.slide_up, 0
                    )
                    finish()
                })
            }
        })
        // Any non-null event shows the same invalid-code alert, and a null event only clears
        // loading.
        verifyViewModel.events.observe(this, Observer {
            verifyViewModel.isLoading.value = false
            it?.run {
                HelperUtil2.alertDialog(this@VerificationCodeActivity, this@VerificationCodeActivity.getString(R.string.error_one_time_password))
            }
        })

        //Observers
        forgetPasswordViewModel.otpSent.observe(this, Observer {
            // After a successful resend, the countdown restarts only once the user confirms the
            // alert.
            if (it == true) {
                verifyViewModel.isLoading.value = false
                HelperUtil2.alertDialog(
                    this,
                    getString(R.string.otp_resend), actionOK = {
                    startCountDown()
                })
            }
        })
        // Resend errors are handed to HelperUtil2.handleErrors instead of a fixed message.
        forgetPasswordViewModel.apiError.observe(this, Observer {
            verifyViewModel.isLoading.value = false
            it?.run {
                HelperUtil2.handleErrors(
                    this@VerificationCodeActivity,
                    it
                )
            }
        })
        // The isShowing checks keep repeated true or false values from showing or dismissing the
        // dialog twice.
        verifyViewModel.isLoading.observe(this, Observer { isShow ->
            if (isShow) {
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing)
                loadingDialog.dismiss()
        })

    }

    /**
     * Declared after onCreate, but the viewModels delegate resolves on first access, which happens
     * inside onCreate.
     */
    private val forgetPasswordViewModel: ForgetPasswordViewModel by viewModels()

    private fun startCountDown() {
        CountDownTextTimer(
            findViewById<TextView>(R.id.tv_countDown),
            START_COUNT_DOWN_TIME,
            1000,
            this
        )
    }

    private companion object {
        /**
         * 120 * 1000 = 120000 ms, which is two minutes and fits in Int before the conversion to
         * Long.
         */
        const val START_COUNT_DOWN_TIME: Long = (120 * 1000).toLong()
    }
}
