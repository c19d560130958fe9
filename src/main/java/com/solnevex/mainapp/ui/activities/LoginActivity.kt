/*
 * Runs the login screen: it shows an email and password form, lets the user toggle password
 * visibility, checks both fields and sends a login request through HelperUtil2.makeRequest. On
 * success it stores the token and profile values in Hawk and in the mainAppPrefs
 * SharedPreferences, then either opens ChangePasswordActivity or broadcasts a "show" action and
 * finishes. Loading and error state travel through the LoginViewModel LiveData fields, which the
 * request callbacks write and the observers at the end of onCreate turn into the loading dialog
 * and error handling.
 */
package com.solnevex.mainapp.ui.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.request.LoginRequest
import com.solnevex.mainapp.models.response.LoginResponse
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.util.SuccessLogType
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import app.ui.ApiError
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.support.AnalyticsLogger
import app.support.ApiLogger
import app.ui.activities.LoginViewModel
import app.dialog.ConfirmDialog
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity() {

    // Tracks which input type passwordET currently has; false matches the password type set in
    // onCreate, and each tap of passwordBtn flips it.
    var passwordVisible: Boolean = false

    var analyticsHelper = AnalyticsLogger()
    // Its isLoading and errorTypeLive values are the only link between the request callbacks and
    // the dialog and error observers registered below.
    private val viewModel: LoginViewModel by viewModels()
    // Lazy, so the dialog is built the first time the isLoading observer checks isShowing.
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Slides this screen down on exit, with no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.slide_down)
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Logs a screen_view event naming this screen and class for Firebase Analytics.
        var analytics = Firebase.analytics
        var bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "LoginPage")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, LoginActivity::class.simpleName.toString())
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        closeBtn.setOnClickListener { finish() }

        // A password input type can switch the field to a monospace font, so the typeface is reset
        // to the default right after.
        passwordET.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        passwordET.setTypeface(Typeface.DEFAULT)

        passwordBtn.setOnClickListener {

            // For example, the first tap sees false, shows the text in plain form, sets the flag
            // to true and shows the open-eye icon; the next tap reverses all three.
            when (passwordVisible) {
                false -> {
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    passwordVisible = !passwordVisible
                    passwordBtn.setImageResource(R.drawable.ic_eye_open)
                }
                true -> {
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    passwordVisible = !passwordVisible
                    passwordBtn.setImageResource(R.drawable.ic_eye_closed)
                }
            }

        }

        btnLogin.setOnClickListenerSafely {

            // Only the email goes into the logged parameters; the password is masked.
            val apiParameters = "${emailET.text.toString()}, ******"
            val loginRequest = LoginRequest()
            loginRequest.username = emailET.text.toString()
            loginRequest.password = passwordET.text.toString()
            val prefs = applicationContext.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString("rPrefsEmail", loginRequest.username)
            editor.putString("rPrefsPassword", loginRequest.password)
            // Email is checked before password, so with both empty only the email dialog appears,
            // and no request is sent in either case.
            if (HelperUtil2.isEmpty(loginRequest.username)) {
                val dialog = ConfirmDialog(this, content = this.getString(R.string.empty_email_address))
                dialog.show()
            } else if (HelperUtil2.isEmpty(loginRequest.password)) {
                val dialog = ConfirmDialog(this, content = this.getString(R.string.empty_password))
                dialog.show()
            } else {
                // Shows the loading dialog through the observer; every callback path below sets it
                // back to false.
                viewModel.isLoading.value = true
                HelperUtil2.makeRequest(
                    this,
                    ServiceFactory.createApiService().login(loginRequest),
                    { result, statusCode ->
                        val response = result as LoginResponse
                        val rMethod = RequestMethods.POST
                        // The OneSignal id and the target_group tag are set from the response
                        // before the error check, so they run even when errorMessage is filled.
                        if (response.data?.va_account != null) {
                            OneSignal.setExternalUserId(response.data!!.va_account!!, null, null)
                        }
                        response.data?.let { OneSignal.sendTag("target_group", it.profile.memberType) }
                        // A filled errorMessage counts as a failed login: it is logged to
                        // analytics and ApiLogger and shown in an alert, and the return skips all
                        // storing and navigation.
                        if (HelperUtil2.isNotEmpty(response.errorMessage)) {
                            analyticsHelper.log_LoginApiFail(response.errorMessage as? ApiError, emailET.text.toString())
                            HelperUtil2.alertDialog(this, response.errorMessage.toString())
                            ApiLogger(this).logError(this, ErrorLogType.API_FAIL, "API_FAIL_LOGIN", "/members/login", apiParameters, rMethod, response.errorMessage.toString(), statusCode)
                            viewModel.isLoading.value = false
                            return@makeRequest
                        }
                        // The same token and profile values are kept in Hawk under MP_ keys and in
                        // mainAppPrefs under rPrefs keys.
                        Hawk.put("MP_TOKEN", response.data!!.token)
                        Hawk.put("MP_ACCOUNT_NUMBER", response.data!!.profile.accountNumber)
                        Hawk.put("MP_CURRENT_MEMBER_TYPE", response.data!!.profile.memberType)

                        val prefs = applicationContext.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                        val editor = prefs.edit()
                        editor.putString("rPrefsToken", response.data!!.token)
                        editor.putString("rPrefsMemberType", response.data!!.profile.memberType)
                        editor.putString("rPrefsCheckoutID", response.data!!.currentCheckoutId)
                        editor.putString("rPrefsAccountNumber", response.data!!.profile.accountNumber)
                        // A missing va_account is stored as an empty string.
                        editor.putString("rPrefsVAAccount", response.data!!.va_account ?: "")
                        val changePassword = response.data!!.profile.changePassword
                        // The flag is written only when the response carries a value; otherwise
                        // the check further down reads whatever is already stored, defaulting to
                        // false.
                        if (HelperUtil2.isNotEmpty(changePassword)) {
                            editor.putBoolean("rPrefsChangePassword", changePassword!!)
                        }
                        // commit writes synchronously, so the getBoolean check below sees the
                        // value just written.
                        editor.commit()
                        MainApplication.skipQrCodeAutoOpen = true
                        ApiLogger(this).logSuccess(this, SuccessLogType.API_SUCCESS, "API_SUCCESS_LOGIN", "/members/login", apiParameters, rMethod, "", statusCode)

                        viewModel.isLoading.value = false
                        // When a password change is required, this screen stays open and
                        // ChangePasswordActivity receives the typed password as currentPassword.
                        if (prefs.getBoolean("rPrefsChangePassword", false)) {
                            val passwordIntent =
                                Intent(this, ChangePasswordActivity::class.java).also { intent ->
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.putExtra("currentPassword", passwordET.text.toString())
                                }
                            startActivity(passwordIntent)

                        } else {
                            // Otherwise it sends an implicit broadcast with action "show" and
                            // closes the login screen.
                            val updateCartCount = Intent()
                            updateCartCount.setAction("show")
                            sendBroadcast(updateCartCount)
                            finish()
                        }
                    },
                    { errorType, errorMessage, statusCode ->
                        ApiLogger(this).logError(this, ErrorLogType.API_FAIL, "API_FAIL_LOGIN", "/members/login", apiParameters, RequestMethods.POST, errorMessage, statusCode)
                        // Transport-level failures go to errorTypeLive, whose observer passes them
                        // to HelperUtil2.handleErrors.
                        viewModel.errorTypeLive.value = errorType
                        viewModel.isLoading.value = false
                    }
                )

            }
        }

        // Underlines the two text buttons so they look like links.
        registerBtn.setPaintFlags(registerBtn.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        forgotBtn.setPaintFlags(forgotBtn.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        registerBtn.setOnClickListenerSafely {
            var url = ""
            // Only the stored language "en" picks the English page; any other value, including the
            // empty default, picks the hk page.
            if (Hawk.get("MP_LOCALE_LANGUAGE", "") == "en") {
                url = "https://members.example/NMRS/portlet/en/landing2.jsp"
            } else {
                url = "https://members.example/NMRS/portlet/hk/landing2.jsp"
            }
            HelperUtil2.openInExternalBrowser(url, this@LoginActivity)
        }

        forgotBtn.setOnClickListenerSafely(onSafeClick = {
            val intent =
                Intent(this@LoginActivity, ForgetPasswordActivity::class.java).apply {
                    // CLEAR_TOP reuses an existing ForgetPasswordActivity in the task instead of
                    // stacking another one.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            startActivity(intent)
        })
        viewModel.errorTypeLive.observe(this, {
            HelperUtil2.handleErrors(this, it)
        })

        // The isShowing checks keep repeated true or false values from showing or dismissing the
        // dialog twice.
        viewModel.isLoading.observe(this, {
            if (it) {
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        })
    }
}
