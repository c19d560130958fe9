/*
 * Gathers app-wide helpers in one companion object. They turn an awaited Retrofit response into
 * success or mapped-error callbacks, show dialogs, and hand the session to another app or its
 * store page. They also set up WebViews, reformat dates and card numbers, and log out. Session
 * data is read from two places: Hawk keys (token, member type, account number) and the
 * "mainAppPrefs" SharedPreferences, whose rPrefs values are forwarded to other apps and written
 * into the logout analytics event. The WebView helpers are layered: loadHtmlContent first runs
 * configureCommonWebView, then swaps in its own client.
 */
package com.solnevex.mainapp.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.activities.LoginActivity
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.activities.QrCodeActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.ui.components.dialogs.NetworkErrorDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2
import app.support.AppConstants
import app.ui.ApiError
import com.solnevex.mainapp.extensions.request.handleErrorResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import app.ui.ExternalLinkWebViewClient
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class HelperUtil {
    companion object {
        /**
         * A process-wide flag that only logout below sets to true; nothing in this class resets
         * it.
         */
        @JvmField
        var loggingOut = false

        /** Shows the dialog that HandleErrorsAction picks for the error. */
        fun handleErrorsAction(
            errorType: ApiError,
            context: Context,
            reloadAction: (() -> Unit)?,
            closeAction: (() -> Unit)?,
        ) = HandleErrorsAction(errorType, context, closeAction, reloadAction)()

        /**
         * Waits for the request on the main thread, then passes a successful body to successAction
         * or the mapped error to failAction, each with the response time in milliseconds.
         */
        fun makeRequestSuccessAction(
            request: Deferred<Response<out Any>>,
            beginRequestStamp: Long,
            beginRequestSec: DoubleArray,
            successAction: (data: Any, statusCode: Int) -> Unit,
            failAction: (error: ApiError, responseCode: String, statusCode: Int) -> Unit,
            context: Context,
        ) {
            // A fresh scope on the main dispatcher, so both callbacks run on the main thread while
            // await suspends without blocking it.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = request.await()
                    // beginRequestSec acts as an output slot: its first element receives the
                    // elapsed seconds, so a request started 1500 ms ago writes 1.5. This is set
                    // only when await returns, not on the exception path.
                    beginRequestSec[0] = (System.currentTimeMillis() - beginRequestStamp) / 1000.0
                    // The same elapsed time in whole milliseconds is what the callbacks receive as
                    // statusCode, for example 1500.
                    val responseTime = (System.currentTimeMillis() - beginRequestStamp).toInt()
                    val body = response.body()
                    // A successful status with a null body, such as an empty 204 reply, goes to
                    // the error branch.
                    if (response.isSuccessful && body != null) {
                        successAction(body, responseTime)
                    } else {
                        val error = response.handleErrorResponse()
                        // Prefers the text carried by Http or Message errors. Any other error
                        // type, or a null text, falls back to the HTTP reason phrase from
                        // response.message().
                        val message = when (error) {
                            is ApiError.Http -> error.value
                            is ApiError.Message -> error.message
                            else -> null
                        } ?: response.message()
                        // failAction's second argument receives this message text, not a numeric
                        // code.
                        failAction(error, message, responseTime)
                    }
                } catch (e: Exception) {
                    val responseTime = (System.currentTimeMillis() - beginRequestStamp).toInt()
                    // SocketTimeoutException is itself an IOException, so it must be matched
                    // first; otherwise timeouts would be reported as NetworkError.
                    val error = when (e) {
                        is java.net.SocketTimeoutException -> ApiError.Overtime(e.message)
                        is java.io.IOException -> ApiError.NetworkError
                        else -> ApiError.GeneralError(e.message)
                    }
                    // An exception without a message is passed on as an empty string.
                    failAction(error, e.message ?: "", responseTime)
                }
            }
        }

        /** Reports a request that was not sent because there is no network. */
        fun makeRequestFailAction(
            failAction: (error: ApiError, responseCode: String, statusCode: Int) -> Unit,
            context: Context,
        ) = failAction(ApiError.NetworkError, context.getString(R.string.no_network_notice), 0)

        /**
         * Takes no URL; it only shows the invalid_url alert.
         */
        fun openExternalWebUrlAction(context: Context) =
            HelperUtil2.alertDialog(context, context.getString(R.string.invalid_url))

        /** The update_required prompt; its OK opens the app's store page. */
        fun showForceUpdate(context: Context) =
            HelperUtil2.alertDialog(context, context.getString(R.string.update_required), actionOK = {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")),
                )
            })

        /**
         * This and openLogonEshopApp differ only in the dialog title and the target package id
         * from AppConstants.
         */
        fun openCsEshopApp(context: Context) = openEshopApp(context, R.string.nav_to_cs_eshop_app, AppConstants.CS_ESHOP_APP_ID)

        fun openLogonEshopApp(context: Context) = openEshopApp(context, R.string.nav_to_logon_eshop_app, AppConstants.LOGON_ESHOP_APP_ID)

        /** Asks before leaving for the other app, then opens it or its store page. */
        private fun openEshopApp(context: Context, titleRes: Int, packageName: String) =
            ConfirmDialog(
                context,
                title = context.getString(titleRes),
                content = context.getString(R.string.are_you_sure_to_continue),
                confirmText = context.getString(R.string.yes),
                onConfirm = { launchAppOrStore(context, packageName) },
                showCancel = true,
                cancelText = context.getString(R.string.cancel),
                cancelOnTouchOutside = false,
            ).show()

        /**
         * Runs LogoutAction on the activity, not the logout method further down.
         */
        fun logoutAndGoHome(activity: MainActivity) = LogoutAction(activity)()

        /**
         * Returns a new LogoutWithOutGoToHomeAction instead of running it, unlike logoutAndGoHome,
         * which invokes its action at once.
         */
        fun logoutWithOutGoToHome() = LogoutWithOutGoToHomeAction()

        /**
         * Delegates to the String extension below, so a parse failure fires errorCallback and
         * returns the input unchanged.
         */
        fun parseDateString(dateString: String, isDdMm: Boolean, errorCallback: () -> Unit): String =
            dateString.parseDateStrToAppDateFormat(isDdMm, errorCallback)

        fun launchAppOrStore(
            context: Context,
            packageName: String,
        ) {
            try {
                // Null when the package is not installed or has no launcher activity; the else
                // branch then opens the store page.
                val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    // Starts the other app in a fresh task and clears whatever task it already
                    // had.
                    launchIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Session values are read from mainAppPrefs; any key that is missing is
                    // forwarded as an empty string.
                    val sharedPrefs = context.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                    sharedPrefs.edit()
                    launchIntent.putExtra("rPrefsToken", sharedPrefs.getString("rPrefsToken", ""))
                    launchIntent.putExtra("rPrefsMemberType", sharedPrefs.getString("rPrefsMemberType", ""))
                    launchIntent.putExtra("rPrefsCheckoutID", sharedPrefs.getString("rPrefsCheckoutID", ""))
                    launchIntent.putExtra("rPrefsAccountNumber", sharedPrefs.getString("rPrefsAccountNumber", ""))
                    launchIntent.putExtra("rPrefsVAAccount", sharedPrefs.getString("rPrefsVAAccount", ""))
                    // The login source is a fixed value, not read from prefs.
                    launchIntent.putExtra("rPrefsLoginSource", "solnevex")

                    // Re-checks that the intent resolves to an activity before starting it, and
                    // falls back to the store page otherwise.
                    if (launchIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(launchIntent)
                    } else {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName")),
                        )
                    }
                } else {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName")),
                    )
                }
            } catch (e: Exception) {
                // Any exception thrown while building or starting the launch intent ends up here.
                // The store page is opened first, then the exception is recorded.
                context.startActivity(
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName")),
                )
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        fun configureCommonWebView(
            vwWebView: WebView,
            _ctx: Context?,
            loadingDialog: LoadingDialog?,
        ) {
            // 讓頁面縮放.
            vwWebView.setInitialScale(1)
            // These settings let the page render at its full width and zoom out to fit the view.
            vwWebView.isVerticalScrollBarEnabled = true
            vwWebView.settings.javaScriptEnabled = true
            vwWebView.settings.useWideViewPort = true
            vwWebView.settings.loadWithOverviewMode = true
            // Shows one network error dialog at a time when resources load without a connection.
            vwWebView.webViewClient =
                object : WebViewClient() {
                    // Kept per client instance, so repeated offline resource loads reuse one
                    // dialog instead of stacking several.
                    private var errAlert: NetworkErrorDialog? = null

                    override fun onPageFinished(
                        view: WebView?,
                        url: String?,
                    ) {
                        super.onPageFinished(view, url)
                        // Null-safe; loadHtmlContent passes null here and dismisses its dialog
                        // itself.
                        loadingDialog?.dismiss()
                    }

                    override fun onLoadResource(
                        view: WebView?,
                        url: String?,
                    ) {
                        // Without a context, no connectivity check is made and no dialog is shown.
                        if (_ctx == null) return
                        val cm = _ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        var networkExists = false
                        // On API 29 and above, only Wi-Fi, Ethernet or cellular transports on the
                        // active network count as connected.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                            networkExists = networkCapabilities != null &&
                                (
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                )
                        } else {
                            // This was deprecated in API level 29
                            if (cm.activeNetworkInfo != null &&
                                cm.activeNetworkInfo!!.isConnectedOrConnecting
                            ) {
                                networkExists = true
                            }
                        }
                        // isShowing != true also covers errAlert being null, so the first offline
                        // load always shows a dialog.
                        if (!networkExists && errAlert?.isShowing != true) {
                            errAlert =
                                NetworkErrorDialog(_ctx) {
                                    // Retry loads, in this same WebView, the URL that was passed
                                    // to onLoadResource.
                                    if (view != null && !url.isNullOrEmpty()) view.loadUrl(url.toString())
                                }
                            errAlert?.show()
                        }
                    }

                    // When both the request and a context are present, every navigation is loaded
                    // in this WebView and true is returned. Otherwise default handling applies.
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        var url = ""
                        if (request != null) {
                            if (request.url != null && _ctx != null) {
                                url = request.url.toString()
                                view?.loadUrl(url)
                                return true
                            }
                        }
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
        }

        @SuppressLint("SetJavaScriptEnabled")
        fun loadHtmlContent(
            vwWebView: WebView,
            _ctx: Context?,
            content: String,
            loadingDialog: LoadingDialog?,
            paddingBottomPx: Int,
        ) {
            // Passes a null dialog so the common client dismisses nothing; this function dismisses
            // the dialog itself at the end.
            configureCommonWebView(vwWebView, _ctx, null)

            val currentLink = content.replace("src=\"//", "src=\"https://")
            // Regular URL
            val meta =
                "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                    " minimum-scale=1.0, maximum-scale=1.0, user-scalable=0\"><style>html{height: 100%;}" +
                    " body{min-height: 100px;} iframe{max-width:100% !important;}</style>\n"
            val styles = ""
            val head = "<body>"
            val tail = "</body></html>"

            val htmlBody = "$styles$currentLink"

            // Wraps the content as meta/style header, then the opening body tag, the content and
            // the closing tags.
            val webviewContent = "$meta$head$htmlBody$tail"

            val data: ByteArray = webviewContent.toByteArray()
            // Base64-encoded to match the "base64" encoding passed to loadData, so characters such
            // as # or % in the HTML are not read as URL syntax.
            val base64String = Base64.encodeToString(data, Base64.NO_PADDING)
            vwWebView.webChromeClient = WebChromeClient()
            vwWebView.setInitialScale(1)
            vwWebView.isVerticalScrollBarEnabled = true
            vwWebView.settings.javaScriptEnabled = true
            vwWebView.settings.useWideViewPort = true
            vwWebView.settings.loadWithOverviewMode = true

            vwWebView.setPadding(0, 0, 0, 0)
            vwWebView.layout(0, 0, 0, 0)

            // Replaces the client configureCommonWebView installed, so its offline check and link
            // handling no longer apply to this view.
            vwWebView.webViewClient = ExternalLinkWebViewClient(_ctx)
            vwWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            vwWebView.loadData(base64String, "text/html", "base64")
            // loadData returns before the page renders, so the dialog closes while content may
            // still be loading.
            loadingDialog?.dismiss()
        }

        /**
         * On ParseException the error is printed and recorded, errorCallback runs, and the
         * original string is returned unchanged.
         */
        @SuppressLint("SimpleDateFormat")
        fun String.parseDateStrToAppDateFormat(
            isDdMm: Boolean,
            errorCallback: () -> Unit,
        ): String {
            // isDdMm chooses slash-separated day-first input; otherwise dash-separated year-first
            // input is expected. Output is slash-separated, year first.
            val inputFormat =
                if (isDdMm) {
                    SimpleDateFormat("dd/mm/yyyy")
                } else {
                    SimpleDateFormat("yyyy-mm-dd")
                }
            val outputFormat = SimpleDateFormat("yyyy/mm/dd")
            var formatted = ""
            try {
                val date1 = inputFormat.parse(this)
                formatted = outputFormat.format(date1)
            } catch (e: ParseException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                errorCallback()
                formatted = this
            }
            return formatted
        }

        // Function to normalize date input
        fun normalizeDate(dateString: String?): String {
            // Null and empty input both become an empty string.
            if (dateString.isNullOrEmpty()) {
                return ""
            }

            // Remove any existing separators from the input
            val cleanInput = dateString.replace("/", "").replace("-", "")

            // Too short to hold a full date
            if (cleanInput.length < 8) return dateString

            // Case 1: YYYY/MM/DD or YYYY-MM-DD
            val part1 = cleanInput.substring(0, 4).toIntOrNull()
            // toIntOrNull yields null for non-digit text, which skips both readings and returns
            // the input.
            val part2 = cleanInput.substring(4, 6).toIntOrNull()
            val part3 = cleanInput.substring(6, 8).toIntOrNull()

            if (part1 != null && part2 != null && part3 != null) {
                // The year-first reading wins whenever it fits. Days are only checked against
                // 1..31, not the month's length, and Int conversion drops leading zeros, so month
                // "03" prints as 3.
                if (part1 in 1801..2999 && part2 in 1..12 && part3 in 1..31) {
                    // If first part is a reasonable year, treat as YYYY/MM/DD
                    return "$part3/$part2/$part1"
                }

                // Case 2: DD/MM/YYYY
                val day = cleanInput.substring(0, 2).toIntOrNull()
                // The day-first reading is tried only when the year-first reading fails its
                // ranges.
                val month = cleanInput.substring(2, 4).toIntOrNull()
                val year = cleanInput.substring(4, 8).toIntOrNull()

                if (day != null && month != null && year != null) {
                    if (year in 1801..2999 && month in 1..12 && day in 1..31) {
                        // Both readings produce day/month/year order.
                        return "$day/$month/$year"
                    }
                }
            }

            // If no match, return original input
            return dateString
        }

        fun openLoginScreen(activityInstance: Activity) {
            val loginIntent = Intent(activityInstance, LoginActivity::class.java)
            // CLEAR_TOP reuses an existing LoginActivity in the task and finishes the activities
            // above it.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activityInstance.startActivity(loginIntent)
            // Called right after startActivity so the slide-up animation applies; 0 leaves the
            // current screen without an exit animation.
            activityInstance.overridePendingTransition(R.anim.slide_up, 0)
        }

        fun openQrCodeScreen(activityInstance: Activity) {
            val qrCodeIntent = Intent(activityInstance, QrCodeActivity::class.java)
            // Member type and card number come from Hawk, not from mainAppPrefs, and default to
            // empty strings.
            qrCodeIntent.putExtra("MEMBER_TYPE", Hawk.get<String>("MP_CURRENT_MEMBER_TYPE", ""))
            qrCodeIntent.putExtra("CARD_NUMBER", formatCardNumber(Hawk.get("MP_ACCOUNT_NUMBER", "")))
            activityInstance.startActivity(qrCodeIntent)
            activityInstance.overridePendingTransition(R.anim.slide_up, 0)
        }

        fun formatCardNumber(accountNumber: String): String {
            // Only a value of exactly 16 characters is split into four groups, so ABCDEFGHIJKLMNOP
            // becomes ABCD-EFGH-IJKL-MNOP. Any other length comes back unchanged.
            return if (accountNumber.length == 16) {
                "${accountNumber.substring(0, 4)}-" +
                    "${accountNumber.substring(4, 8)}-" +
                    "${accountNumber.substring(8, 12)}-" +
                    accountNumber.substring(12, 16)
            } else {
                accountNumber
            }
        }

        fun getToken(): String {
            // Empty when no token is stored, which isLoggedIn treats as logged out.
            return Hawk.get("MP_TOKEN", "")
        }

        fun shouldShowQrCode(): Boolean {
            // Defaults to true both when the key is absent and when null is stored.
            return Hawk.get<Boolean?>("MP_SHOW_QR_CODE", true) ?: true
        }

        fun isLoggedIn(): Boolean = getToken().isNotEmpty()

        /**
         * Expects epoch seconds, not milliseconds. toLong throws on non-numeric text. The result
         * is a 14-digit yyyyMMddHHmmss string in the device's time zone.
         */
        fun formatEpochDate(epochDateTimeString: String): String {
            // Create a formatter for the desired output format
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

            // Convert the epoch time string to a formatted date according the pattern given above
            val localDateTime =
                Instant
                    .ofEpochSecond(epochDateTimeString.toLong())
                    .atZone(ZoneId.systemDefault())
                    .toLocalDateTime()
                    .format(formatter)
            // Remove symbols from the date string
            return localDateTime.split('-', ':', ' ').joinToString("")
        }

        // Utility functions
        // A function for logging out
        fun logout(instance: MainActivity) {
            // The flag is raised before any cleanup starts.
            loggingOut = true
            // Each removal is committed synchronously as a separate edit.
            instance.getSharedPreferences("qrPref", Context.MODE_PRIVATE).edit().remove("qrcode").commit()
            instance.getSharedPreferences("qrPref", Context.MODE_PRIVATE).edit().remove("expiryDate").commit()
            // The log time always uses the Hong Kong zone, formatted in the device locale's medium
            // style.
            val zoneIdHKT = ZoneId.of("Asia/Hong_Kong")
            val zdtHKT = ZonedDateTime.now(zoneIdHKT)
            val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM)
            val currentTimeFormatted = zdtHKT.format(formatter)
            val mainAppPrefs: SharedPreferences =
                instance.applicationContext.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
            val prefsEditor = mainAppPrefs.edit()
            val mixpanel =
                MixpanelAPI.getInstance(instance.applicationContext, AppConstants.getMixpanelToken(), true)

            val removeQrCodeLogJsonObject = JSONObject()
            removeQrCodeLogJsonObject.put(
                "Z_VA_ID",
                mainAppPrefs.getString("rPrefsVAAccount", "").toString(),
            )
            // The session token itself is kept out of the log
            removeQrCodeLogJsonObject.put(
                "Z_TOKEN",
                if (mainAppPrefs.getString("rPrefsToken", "").isNullOrEmpty()) "" else "<redacted>",
            )
            // The VA id and email are logged as stored, with missing values written as empty
            // strings.
            removeQrCodeLogJsonObject.put(
                "Z_EMAIL",
                mainAppPrefs.getString("rPrefsEmail", "").toString(),
            )
            removeQrCodeLogJsonObject.put("Z_REMOVED_FROM", "LOGOUT")
            removeQrCodeLogJsonObject.put("Z_LOG_TIME", currentTimeFormatted)
            // The event is tracked before push data is cleared.
            mixpanel.track("REMOVED_LOCAL_QRCODE", removeQrCodeLogJsonObject)
            // The login screen opens only through clearPushData's callback, after both push calls
            // have been made.
            clearPushData { openLoginScreen(instance) }
        }

        fun clearPushData(callback: (() -> Unit)?) {
            // Removes the target_group tag and the external user id. The callback, which may be
            // null, runs right after these calls return.
            OneSignal.deleteTag("target_group")
            OneSignal.removeExternalUserId()
            callback?.invoke()
        }
    }
}
