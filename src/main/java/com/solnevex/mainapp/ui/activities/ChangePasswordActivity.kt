/*
 * Runs the change-password screen: the current password is prefilled from the launching intent,
 * and the three password fields get show/hide toggles, text watchers and click listeners. A
 * loading dialog appears while the view model reports work in progress. The Java watchers and
 * submit listener share state with the activity through its public password fields,
 * findCachedViewById and the static isPasswordValid. The new- and confirm-password watchers also
 * share one mutable error message. Touching outside a focused text field hides the soft keyboard.
 */
package com.solnevex.mainapp.ui.activities

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.interceptor.HelperUtil2
import app.support.PrefsStore
import app.ui.activities.ButtonClickListener
import app.ui.activities.ConfirmPasswordActivityWatcher
import app.ui.activities.CurrentPasswordWatcher
import app.ui.activities.NewPasswordActivityWatcher
import app.ui.activities.PasswordSubmitClickListener
import app.ui2.ChangePasswordViewModel
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import kotlin.jvm.internal.Ref
import java.util.regex.Pattern

class ChangePasswordActivity : AppCompatActivity() {
    val viewModel: ChangePasswordViewModel by viewModels()

    /**
     * Requires 8 to 16 characters drawn only from letters, digits and the listed symbols, with at
     * least one lowercase letter, one uppercase letter, one digit and one symbol. For example,
     * Abcdef1! passes, abcdef1! fails for lacking an uppercase letter, and Ab1! fails for being
     * too short. The pattern is compiled again on every call.
     */
    fun isPasswordValid(password: String): Boolean {
        val pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[@\$!%*?&+/=_#.^`,';:~×-])[a-zA-Z0-9@\$!%*?&+/=_#.^`,';:~×-]{8,16}\$")
        val matcher = pattern.matcher(password)
        return matcher.matches()
    }

    /**
     * Built on first use, once the activity exists, since the dialog is created from this
     * activity.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }
    // Fields, because the Java watchers and submit listener read and write them directly.
    @JvmField
    var currentPassword = ""
    @JvmField
    var newPassword = ""
    @JvmField
    var confirmPassword = ""

    /** A view of this screen by id; the Java listeners look the password fields up through it. */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    companion object {
        /** The rule above, for the Java submit listener. */
        @JvmStatic
        fun isPasswordValid(activity: ChangePasswordActivity, password: String) = activity.isPasswordValid(password)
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
                // The field's bounds come from its window location plus its size, and a touch
                // exactly on an edge counts as outside. For example, a field at left 100 with
                // width 200 spans 100 to 300, so a touch at x 300 hides the keyboard.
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
        setContentView(R.layout.activity_change_password)

        // This preferences store is handed to the submit listener below; the forced-change flag
        // lives in mainAppPrefs, where LoginActivity stores it.
        val prefs = PrefsStore(this.applicationContext, "mainAppPrefs")
        // A missing extra becomes the text "null", because toString is called on the nullable
        // result.
        currentPassword = intent.getStringExtra("currentPassword").toString()
        findViewById<EditText>(R.id.etCurrentPassword).setText(currentPassword)
        findViewById<TextView>(R.id.tvChangePasswordStatement).text =
            HelperUtil2.asHTML(getString(R.string.change_password_statement))

        // Each field is paired with its own toggle button through the view model.
        viewModel.bindPasswordToggle(
            etView = findViewById<EditText>(R.id.etCurrentPassword),
            btnView = findViewById<ImageButton>(R.id.btnCurrentPassword)
        )
        viewModel.bindPasswordToggle(
            etView = findViewById<EditText>(R.id.etNewPassword),
            btnView = findViewById<ImageButton>(R.id.btnNewPassword)
        )
        viewModel.bindPasswordToggle(
            etView = findViewById<EditText>(R.id.etConfirmNewPassword),
            btnView = findViewById<ImageButton>(R.id.btnConfirmNewPassword)
        )

        // A single shared holder, so the new- and confirm-password watchers read and update the
        // same error message.
        val errorMessage = Ref.ObjectRef<String>()
        errorMessage.element = ""
        findViewById<EditText>(R.id.etCurrentPassword).addTextChangedListener(
            CurrentPasswordWatcher(this)
        )

        findViewById<EditText>(R.id.etNewPassword).addTextChangedListener(
            NewPasswordActivityWatcher(
            this@ChangePasswordActivity,
            errorMessage
            )
        )

        findViewById<EditText>(R.id.etConfirmNewPassword).addTextChangedListener(
            ConfirmPasswordActivityWatcher(
            this,
            errorMessage
        ))

        findViewById<SquareWidthImageView>(R.id.backBtn).setOnClickListener(ButtonClickListener(this))

        findViewById<Button>(R.id.btnUpdate).setOnClickListener(PasswordSubmitClickListener(this, prefs))
        // When the value is true, the dialog is shown if it is hidden. When it is false, the dialog
        // is dismissed if it is showing.
        viewModel.isLoading.observe(this){
            if (it) {
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }
}
