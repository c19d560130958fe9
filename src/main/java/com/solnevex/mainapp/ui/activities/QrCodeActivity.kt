/*
 * Shows the member's QR code card, fetching a new code from the server when the cached one in the
 * qrPref preferences is missing or past its expiry, and otherwise decoding and showing the cached
 * base64 image. checkNetworkAndLoad in the companion uses the active network's transport to decide
 * whether callQRCodeAPI runs, and on a first run it also asks for the config and the profile.
 * callQRCodeAPI, hasValidCachedQrCode and callConfigAPI share the savedQrcode and savedExpiry
 * fields. callConfigAPI compares the cached expiry with the server time and, once it has passed,
 * shows a server error whose OK clears the cache and requests a new code. Empty replies and
 * request failures lead to showBarcodeAlert, which offers the barcode screen instead, and many
 * steps send events to Mixpanel or ApiLogger. Screen brightness is raised while the screen is in
 * front and put back on pause.
 */
package com.solnevex.mainapp.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe

import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import app.support.ApiLogger
import app.support.AppConstants
import app.support.BrightnessController
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerWithoutDelay
import app.interceptor.HelperUtil2.makeRequest
import app.interceptor.HelperUtil2.handleErrors
import app.interceptor.HelperUtil2.isNotEmpty
import app.interceptor.HelperUtil2.alertDialog
import com.solnevex.mainapp.models.Profile
import com.solnevex.mainapp.models.QRCode
import com.solnevex.mainapp.models.response.QRCodeResponse
import app.network.callback.ServiceFactory
import app.ui.activities.BrightnessResetRunnable
import app.ui.activities.QrCodeActivityBase
import app.ui.activities.QrCodeViewModel
import app.dialog.ConfirmDialog
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.viewmodels.ForceUpdateViewModel
import com.solnevex.mainapp.viewmodels.ProfileViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.orhanobut.hawk.Hawk

import kotlinx.android.synthetic.main.activity_qr_code_card.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10

// The check that the empty-data log line names: a reply without a code or an expiry.
private fun isEmptyData(qrcode: QRCode) = !isNotEmpty(qrcode.qrcode) || !isNotEmpty(qrcode.expiry_date)

/**
 * Implements BrightnessController.ChangeListener so the controller can call
 * requestBrightnessPermission on this activity.
 */
class QrCodeActivity : QrCodeActivityBase(), BrightnessController.ChangeListener, LifecycleObserver {

    private val forceUpdateViewModel by viewModels<ForceUpdateViewModel>()
    // qrViewModel carries isLoading and errorEvent; callQRCodeAPI and showBarcodeAlert set
    // isLoading, and errorEvent carries failures from the QR request to handleErrors.
    private val qrViewModel by viewModels<QrCodeViewModel>()
    private val profileViewModel by viewModels<ProfileViewModel>()

    // Guards checkNetworkAndLoad against a second profile request; the profile observer sets it
    // back to false once a profile arrives.
    private var isProfileRequested = false
    // Limits the expired-code server error in callConfigAPI to one alert per activity; onDestroy
    // resets it.
    private var serverErrorShown = false

    // Brightness on the Settings.System scale of 0 to 255, read in onCreate before any change;
    // onPause restores it.
    private var originalBrightness = 255
    lateinit var screenBrightness: BrightnessController

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    private val hashMap = MutableLiveData<QRCode>()
    // savedQrcode and savedExpiry mirror the qrcode and expiryDate entries of qrPref once loaded.
    // hasValidCachedQrCode, callConfigAPI and a successful response fill them, and onStop empties
    // them again.
    private var savedQrcode: String = ""
    private var savedExpiry: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_card)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Reports a screen view for this page to Firebase Analytics.
        val firebaseAnalytics = Firebase.analytics
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "QRCodePage")
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, QrCodeActivity::class.simpleName.toString())
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

        // Clearing the stored member type makes showQrCardDetails below read an empty value and
        // choose the grey background until a profile arrives.
        Hawk.put("MP_CURRENT_MEMBER_TYPE", "")

        // The observer must be registered before any profile request, so that each delivered
        // profile redraws the card header.
        observeProfileViewModel()
        showQrCardDetails()

        // Close goes through onBackPressed, so it gets the same slide-down exit transition as the
        // back button.
        ivClose.setOnClickListenerWithoutDelay(true) {
            onBackPressed()
        }

        screenBrightness = BrightnessController(this)
        // Read before setBrightness is called, so this is the user's own level. If the setting
        // cannot be read, 255 is used.
        originalBrightness = Settings.System.getInt(
            screenBrightness.context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS,
            255
        )
        screenBrightness.listener = this

        // Without the write-settings permission, this activity as listener shows a dialog that
        // leads to the system settings page. With it, brightness goes straight to 255, the top of
        // the scale.
        if (!screenBrightness.hasWriteSettingsPermission()) {
            screenBrightness.listener?.requestBrightnessPermission()
        } else {
            screenBrightness.setBrightness(255)
        }

        // The switch state persists under MP_SHOW_QR_CODE, and onResume restores it with on as the
        // default.
        swOpen.setOnCheckedChangeListener { _, isChecked ->
            Hawk.put("MP_SHOW_QR_CODE", isChecked)
        }

        val token = Hawk.get<String>("MP_TOKEN", "")
        // The qrcode_view event with the account id is sent only when a token is stored.
        if (isNotEmpty(token)) {
            val sharedPreferences = applicationContext.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
            val accountId = sharedPreferences.getString("rPrefsVAAccount", "").toString()

            val analytics = FirebaseAnalytics.getInstance(applicationContext)
            analytics.setAnalyticsCollectionEnabled(true)

            val logBundle = Bundle().apply {
                putString("vaId", accountId)
            }
            analytics.logEvent("qrcode_view", logBundle)
        }

        // Any change of the loading state closes the loading dialog
        qrViewModel.isLoading.observe(this, Observer {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        })

        // Failures that callQRCodeAPI posts as ErrorAction reach handleErrors here, together with
        // both of their lambdas.
        qrViewModel.errorEvent.observe(this, Observer { errorAction ->
            handleErrors(this, errorAction.errorType, errorAction.onRetry, errorAction.onDismiss)
        })
    }

    // Fills the card header from the stored member type and the CARD_NUMBER extra. Only the value
    // SUPERE selects the green background, label and switch tint; any other non-empty value gets
    // the gold ones, and an empty or null value gets grey with no label.
    private fun showQrCardDetails() {
        tvCardType.text = ""
        var mMemberType = Hawk.get<String>("MP_CURRENT_MEMBER_TYPE", "")
        var mCardNumber = ""

        intent?.apply {
            // A missing or empty extra leaves tvCardNumber as the layout set it.
            mCardNumber = getStringExtra("CARD_NUMBER") ?: ""
            if (isNotEmpty(mCardNumber)) {
                tvCardNumber.text = mCardNumber
            }
        }

        if (mMemberType.isNullOrEmpty()) {
            rlRoot.setBackgroundResource(R.drawable.bg_grey)
        } else {
            rlRoot.setBackgroundResource(
                if (mMemberType == "SUPERE") R.drawable.qr_bg_green else R.drawable.qr_bg_gold
            )

            tvCardType.text = getString(
                if (mMemberType == "SUPERE") R.string.super_e_card else R.string.gold_card
            )

            if (mMemberType != "SUPERE") {
                swOpen?.trackTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                    intArrayOf(0xFF89713F.toInt(), Color.GRAY)
                )
            } else {
                swOpen?.trackTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                    intArrayOf(ContextCompat.getColor(this, R.color.colorGreen), Color.GRAY)
                )
            }
        }
    }

    // Stops the loading state, then asks whether to use the barcode instead. Confirm closes this
    // screen, opens BarCodeActivity with the account number and sends SHOW_OFFLINE_BARCODE
    // carrying the saved code in nine getQrChunk parts and the saved expiry; cancel only finishes.
    private fun showBarcodeAlert() {
        qrViewModel.isLoading.value = false
        ConfirmDialog(
            context = this,
            content = getString(R.string.barcodeAlertMessage),
            confirmText = getString(R.string.showBarcodeAlert),
            onConfirm = {
                onBackPressed()
                val intent = Intent(this, BarCodeActivity::class.java).putExtra("MEMBER_TYPE", "")

                // Shows a 16 digit account number in groups of four
                var cardNumber = Hawk.get<String>("MP_ACCOUNT_NUMBER", "")
                if (cardNumber.length == 16) {
                    // Example: 1234567812345678 becomes 1234-5678-1234-5678; any other length is
                    // passed on unchanged.
                    cardNumber = cardNumber.substring(0, 4) + "-" + cardNumber.substring(4, 8) + "-" +
                            cardNumber.substring(8, 12) + "-" + cardNumber.substring(12, 16)
                }
                startActivity(intent.putExtra("CARD_NUMBER", cardNumber))

                val logger = ApiLogger(this)
                val savedDate = savedExpiry
                val savedQrcodeValue = savedQrcode
                val mixpanel = MixpanelAPI.getInstance(this, AppConstants.getMixpanelToken(), true)
                val properties = JSONObject()
                properties.put("Z_VA_ID", logger.prefs.vaAccount.toString())
                properties.put("Z_EMAIL", logger.prefs.email.toString())
                properties.put("Z_SAVED_QRCODE_1", logger.getQrChunk(savedQrcodeValue, 1))
                properties.put("Z_SAVED_QRCODE_2", logger.getQrChunk(savedQrcodeValue, 2))
                properties.put("Z_SAVED_QRCODE_3", logger.getQrChunk(savedQrcodeValue, 3))
                properties.put("Z_SAVED_QRCODE_4", logger.getQrChunk(savedQrcodeValue, 4))
                properties.put("Z_SAVED_QRCODE_5", logger.getQrChunk(savedQrcodeValue, 5))
                properties.put("Z_SAVED_QRCODE_6", logger.getQrChunk(savedQrcodeValue, 6))
                properties.put("Z_SAVED_QRCODE_7", logger.getQrChunk(savedQrcodeValue, 7))
                properties.put("Z_SAVED_QRCODE_8", logger.getQrChunk(savedQrcodeValue, 8))
                properties.put("Z_SAVED_QRCODE_9", logger.getQrChunk(savedQrcodeValue, 9))
                properties.put("Z_SAVED_EXPIRY_DATE", savedDate)
                properties.put("Z_LOG_TIME", logger.timestamp)
                mixpanel.track("SHOW_OFFLINE_BARCODE", properties)

                overridePendingTransition(R.anim.slide_up, 0)
            },
            onCancel = {
                finish()
            },
            showCancel = true,
            cancelText = getString(R.string.cancel)
        ).show()

    }

    // Each profile delivery redraws the header and clears isProfileRequested, so a later first-run
    // checkNetworkAndLoad may request the profile again.
    private fun observeProfileViewModel() {
        profileViewModel.profile.observe(this, Observer<Profile?> {
            showQrCardDetails()
            this.isProfileRequested = false
        })
    }

    // Makes the server-time logQrCodes call in callConfigAPI happen once per activity instance,
    // however often serverTime is delivered.
    private var hasLoggedServerTime = false

    // Fetches the config, then reacts to its serverTime by checking the cached QR code's expiry
    // and to forceUpdateRequired by showing the update screen.
    private fun callConfigAPI() {
        forceUpdateViewModel.fetchConfig()
        // Observers are removed before new ones are added, so repeated calls keep a single
        // observer per LiveData and do not stack them.
        forceUpdateViewModel.serverTime.removeObservers(this)
        forceUpdateViewModel.serverTime.observe(this) { mServerTime ->
            Hawk.put("CONFIG_SERVER_TIME", mServerTime)
            // Counts decimal digits: 9999999999 gives floor(9.99…) + 1 = 10, and 12345 gives 5.
            // abs keeps a negative value from producing NaN; zero gives negative infinity, which
            // becomes Int.MIN_VALUE and never equals 10.
            val digitCount = (floor(log10(abs(mServerTime).toDouble())) + 1).toInt()
            // Reads back the value stored just above.
            val cachedServerTime = Hawk.get<Int>("CONFIG_SERVER_TIME", 0)
            // Null when formatEpochDate returns null; in that case neither the one-time log nor
            // the Mixpanel event below runs.
            val formattedServerTime = HelperUtil.formatEpochDate(mServerTime.toString())?.toLong()

            // Logs once, and only if a code is already held in savedQrcode.
            if (formattedServerTime != null && !hasLoggedServerTime) {
                if (savedQrcode.isNotEmpty()) {
                    ApiLogger(this).logQrCodes(
                        this, "", "", formattedServerTime.toString(), "", savedQrcode, savedExpiry, true, 0
                    )
                }
                hasLoggedServerTime = true
            }

            // Only a 10 digit epoch time in seconds is compared with the cached QR code expiry
            if (cachedServerTime.toString().isNotEmpty() && digitCount == 10) {
                val sharedPreferences = getSharedPreferences("qrPref", MODE_PRIVATE)
                var isExpired = true
                // Both entries must be non-empty to be compared; otherwise isExpired stays true.
                if (isNotEmpty(sharedPreferences.getString("qrcode", "")) &&
                    isNotEmpty(sharedPreferences.getString("expiryDate", ""))
                ) {
                    savedQrcode = sharedPreferences.getString("qrcode", "")!!
                    savedExpiry = sharedPreferences.getString("expiryDate", "")!!

                    savedExpiry = getSharedPreferences("qrPref", MODE_PRIVATE).getString("expiryDate", "")!!
                    val serverTimeText = cachedServerTime.toString()
                    isExpired = if (serverTimeText.isNotEmpty()) {
                        val serverDate = HelperUtil.formatEpochDate(serverTimeText)
                        // The stored expiry must be all digits for toLong. Expired means the
                        // formatted server time is numerically at or past it.
                        val expiryTime = savedExpiry.toLong()
                        serverDate?.toLong()!! >= expiryTime
                    } else {
                        false
                    }
                }

                // serverErrorShown keeps this to one alert even if serverTime is delivered again.
                if (isExpired && !serverErrorShown) {
                    serverErrorShown = true
                    val cachedQrcode = getSharedPreferences("qrPref", MODE_PRIVATE).getString("qrcode", "")!!
                    if (cachedQrcode.isNotEmpty()) {
                        // The image is cleared before the alert, so the expired code is no longer
                        // on screen.
                        ivQRCode.setImageBitmap(null)
                        ivQRCode.setImageResource(0)
                        ivQRCode.clearFocus()

                        if (formattedServerTime != null) {
                            val logger = ApiLogger(this)
                            val serverTimeText = formattedServerTime.toString()
                            val logServerTime = if (serverTimeText.isEmpty()) serverTimeText else ""
                            val logSavedDate = if (savedExpiry.isEmpty()) savedExpiry else ""
                            val logSavedQrcode = if (savedQrcode.isEmpty()) savedQrcode else ""

                            val mixpanel = MixpanelAPI.getInstance(this, AppConstants.getMixpanelToken(), true)
                            val properties = JSONObject()
                            properties.put("Z_VA_ID", logger.prefs.vaAccount.toString())
                            properties.put("Z_EMAIL", logger.prefs.email.toString())
                            properties.put("Z_SERVER_TIME", logServerTime)
                            properties.put("Z_SAVED_QRCODE_1", logger.getQrChunk(logSavedQrcode, 1))
                            properties.put("Z_SAVED_QRCODE_2", logger.getQrChunk(logSavedQrcode, 2))
                            properties.put("Z_SAVED_QRCODE_3", logger.getQrChunk(logSavedQrcode, 3))
                            properties.put("Z_SAVED_QRCODE_4", logger.getQrChunk(logSavedQrcode, 4))
                            properties.put("Z_SAVED_QRCODE_5", logger.getQrChunk(logSavedQrcode, 5))
                            properties.put("Z_SAVED_QRCODE_6", logger.getQrChunk(logSavedQrcode, 6))
                            properties.put("Z_SAVED_QRCODE_7", logger.getQrChunk(logSavedQrcode, 7))
                            properties.put("Z_SAVED_QRCODE_8", logger.getQrChunk(logSavedQrcode, 8))
                            properties.put("Z_SAVED_QRCODE_9", logger.getQrChunk(logSavedQrcode, 9))
                            properties.put("Z_SAVED_EXPIRY_DATE", logSavedDate)
                            properties.put("Z_LOG_TIME", logger.timestamp)
                            mixpanel.track("QRCODE_S_L_TIME_NOT_MATCH", properties)
                        }

                        // The alert is shown only when a cached code exists, since the OK action
                        // deletes it and requests a replacement.
                        alertDialog(this,
                            title = getString(R.string.server_error),
                            actionOK = {
                                // The expired code is dropped first, so the retry asks the server for a new one.
                                getSharedPreferences("qrPref", MODE_PRIVATE).edit().remove("qrcode").remove("expiryDate").commit()
                                callQRCodeAPI()
                            }
                        )
                    }
                }
            }
        }

        // True shows the force update screen; false does nothing.
        forceUpdateViewModel.forceUpdateRequired.removeObservers(this)
        forceUpdateViewModel.forceUpdateRequired.observe(this, Observer { forceUpdateRequired ->
            if (forceUpdateRequired) {
                HelperUtil.showForceUpdate(this)
            }
        })
    }

    // Requests a new code when the cache needs a refresh. Otherwise it shows the cached image and
    // runs callConfigAPI to check that image's expiry against server time.
    private fun callQRCodeAPI() {
        // Besides deciding, this call loads savedQrcode and savedExpiry from the cache when both
        // entries exist, and those are the previous values logged on success.
        if (hasValidCachedQrCode(this)) {
            qrViewModel.isLoading.value = true
            // The first lambda receives the response and responseTime; the second receives
            // errorType, errorMessage and responseTime.
            makeRequest(this, ServiceFactory.createApiService().getQrCode(), { response, responseTime ->
                val qrcode = (response as? QRCodeResponse)?.data
                // A response that is not a QRCodeResponse, or has null data, goes to the else
                // branch: barcode alert, general error dialog and an APIFAIL log.
                if (qrcode != null) {
                    // A reply missing either the code or the expiry shows the barcode alert
                    // instead of an image.
                    if (isEmptyData(qrcode)) {
                        showBarcodeAlert()
                        ApiLogger(this).logError(
                            this, ErrorLogType.VA_ERROR, "API_FAIL_QRCODE", "members/qrcode", "",
                            RequestMethods.GET, "Data or QRCode returned empty or null", responseTime
                        )
                    } else {
                        // Work after this point runs on the IO dispatcher; view updates go through
                        // withContext(Main) or View.post.
                        lifecycleScope.launch(Dispatchers.IO) {
                            if (!isNotEmpty(qrcode.qrcode) || !isNotEmpty(qrcode.expiry_date)) {
                                ApiLogger(this@QrCodeActivity).logError(
                                    this@QrCodeActivity, ErrorLogType.VA_ERROR, "API_FAIL_QRCODE",
                                    "members/qrcode", "", RequestMethods.GET,
                                    "Data or QRCode returned empty or null", responseTime
                                )
                                return@launch
                            }

                            val serverTime = HelperUtil.formatEpochDate(qrcode.server_time.toString())
                            // These are the values held before this response. They are passed to
                            // logQrCodes next to the new ones.
                            val previousQrcode = savedQrcode
                            val previousExpiry = savedExpiry
                            // From here the fields hold the new response, even if the account
                            // check below rejects it.
                            savedQrcode = qrcode.qrcode ?: ""
                            savedExpiry = qrcode.expiry_date ?: ""

                            // The QR code must belong to the account that is signed in
                            val accountNumber = Hawk.get<String>("MP_ACCOUNT_NUMBER", "")
                            // A mismatch is detected only when both account numbers are non-empty;
                            // if either is empty, the code is accepted.
                            if (isNotEmpty(qrcode.va_account_number) && isNotEmpty(accountNumber) &&
                                (qrcode.va_account_number != accountNumber || qrcode.va_account_number?.length != accountNumber.length)
                            ) {
                                val style = FormatStyle.MEDIUM
                                // The log time uses the Asia/Hong_Kong zone and the device
                                // locale's medium date and time style.
                                val logTime = ZonedDateTime.now(ZoneId.of("Asia/Hong_Kong"))
                                    .format(DateTimeFormatter.ofLocalizedDateTime(style, style))
                                val sharedPreferences =
                                    getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                                val mixpanel = MixpanelAPI.getInstance(
                                    this@QrCodeActivity, AppConstants.getMixpanelToken(), true
                                )
                                val properties = JSONObject()
                                properties.put("Z_EMAIL", sharedPreferences.getString("rPrefsEmail", "").toString())
                                properties.put("Z_VA_ID", sharedPreferences.getString("rPrefsVAAccount", "").toString())
                                properties.put("Z_API_VA_ID", qrcode.va_account_number)
                                properties.put("Z_API_EXPIRY_DATE", savedExpiry)
                                properties.put("Z_LOG_TIME", logTime)
                                mixpanel.track("QRCODE_VA_ID_NOT_MATCH", properties)

                                // showBarcodeAlert sets LiveData and opens a dialog, which must
                                // happen on the main thread, so it is posted from the IO
                                // coroutine.
                                ivQRCodeBackground.post { showBarcodeAlert() }
                                return@launch
                            }

                            // The old entries are removed with commit, which writes at once; the
                            // new ones are stored only after the image is set below.
                            val editor = getSharedPreferences("qrPref", MODE_PRIVATE).edit()
                            editor.remove("qrcode")
                            editor.remove("expiryDate")
                            editor.commit()

                            val style = FormatStyle.MEDIUM
                            val logTime = ZonedDateTime.now(ZoneId.of("Asia/Hong_Kong"))
                                .format(DateTimeFormatter.ofLocalizedDateTime(style, style))
                            val sharedPreferences = getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                            val mixpanel = MixpanelAPI.getInstance(
                                this@QrCodeActivity, AppConstants.getMixpanelToken(), true
                            )
                            val properties = JSONObject()
                            properties.put("Z_VA_ID", sharedPreferences.getString("rPrefsVAAccount", "").toString())
                            properties.put("Z_EMAIL", sharedPreferences.getString("rPrefsEmail", "").toString())
                            properties.put("Z_REMOVED_FROM", "QRCODE_API_SUCCESS_LOADED")
                            properties.put("Z_LOG_TIME", logTime)
                            mixpanel.track("REMOVED_LOCAL_QRCODE", properties)

                            // Sends the new code and expiry together with the ones held before
                            // this response, for comparison.
                            ApiLogger(this@QrCodeActivity).logQrCodes(
                                this@QrCodeActivity, savedQrcode, savedExpiry, serverTime, qrcode.va_account_number,
                                previousQrcode, previousExpiry, false, responseTime
                            )

                            // Decode the base64 string to a Bitmap
                            val imageBytes = Base64.decode(qrcode.qrcode ?: "", Base64.DEFAULT)
                            // decodeByteArray returns null when the bytes are not an image, and
                            // setImageBitmap then shows nothing.
                            val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                            // The image is set and the new code and expiry are saved on the main
                            // thread; the next hasValidCachedQrCode reads them.
                            withContext(Dispatchers.Main) {
                                ivQRCode.setImageBitmap(decodedImage)
                                val qrEditor = getSharedPreferences("qrPref", MODE_PRIVATE).edit()
                                qrEditor.putString("qrcode", qrcode.qrcode ?: "")
                                qrEditor.putString("expiryDate", qrcode.expiry_date ?: "")
                                qrEditor.commit()
                            }

                            // The as? cast skips start when the background is not an
                            // AnimationDrawable.
                            ivQRCodeBackground.post {
                                ivQRCodeBackground.setBackgroundResource(R.drawable.qr_bg_animation)
                                (ivQRCodeBackground.background as? AnimationDrawable)?.start()
                            }
                        }
                    }
                    // This runs right after the coroutine is launched, not when it ends, so the
                    // loading dialog closes while decoding may still be running.
                    qrViewModel.isLoading.value = false
                } else {
                    showBarcodeAlert()
                    alertDialog(this, title = getString(R.string.error_general))
                    ApiLogger(this).logError(
                        this, ErrorLogType.API_FAIL, "API_FAIL_QRCODE", "members/qrcode", "",
                        RequestMethods.GET, "APIFAIL", responseTime
                    )
                }
            }, { errorType, errorMessage, responseTime ->
                showBarcodeAlert()
                // Posting the ErrorAction hands both lambdas to handleErrors through the
                // errorEvent observer in onCreate; handleErrors decides which one runs.
                qrViewModel.errorEvent.value = ErrorAction(errorType, {
                    qrViewModel.isLoading.value = false
                    ApiLogger(this).logError(
                        this, ErrorLogType.API_FAIL, "API_FAIL_QRCODE", "members/qrcode", "",
                        RequestMethods.GET, errorMessage, responseTime
                    )
                }, {
                    alertDialog(this, title = getString(R.string.no_network_notice))
                    ApiLogger(this).logError(
                        this, ErrorLogType.API_FAIL, "API_FAIL_QRCODE", "members/qrcode", "",
                        RequestMethods.GET, getString(R.string.no_network_notice), responseTime
                    )
                })
            })
        } else {
            // No request is made: savedQrcode, just filled by hasValidCachedQrCode, is decoded and
            // shown.
            qrViewModel.isLoading.value = false
            if (isNotEmpty(savedQrcode)) {
                // Decode the base64 string to a byte array
                val imageBytes = Base64.decode(savedQrcode, Base64.DEFAULT)

                // Decode the byte array to a Bitmap
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                // Set the Bitmap to your ImageView
                ivQRCode.setImageBitmap(bitmap)

                // Starts the same background animation as a fresh code does.
                ivQRCodeBackground.post {
                    ivQRCodeBackground.setBackgroundResource(R.drawable.qr_bg_animation)
                    (ivQRCodeBackground.background as? AnimationDrawable)?.start()
                }

                // callConfigAPI then compares this cached code's expiry with the server time and
                // may replace it.
                if(savedQrcode.isNotEmpty())
                    callConfigAPI()
            }
        }
    }

    // Loads the cached QR code; returns true when none is cached or it has expired
    private fun hasValidCachedQrCode(context: Context): Boolean {
        val sharedPreferences = getSharedPreferences("qrPref", MODE_PRIVATE)
        val hasValidQr = isNotEmpty(sharedPreferences.getString("qrcode", ""))
        var needsRefresh = true

        if (hasValidQr && isNotEmpty(sharedPreferences.getString("expiryDate", ""))) {
            savedQrcode = sharedPreferences.getString("qrcode", "")!!
            savedExpiry = sharedPreferences.getString("expiryDate", "")!!

            // The current time is written as a 14-digit yyyyMMddHHmmss number from the device
            // clock in the default time zone. Numeric order matches time order only when the
            // stored expiry uses the same layout.
            val expiryEpochTime = savedExpiry.toLong()
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            format.isLenient = false
            val currentDate = format.format(Date())
            val currentEpochTime = currentDate.toLong()

            // A current time equal to the expiry already counts as needing a refresh.
            needsRefresh = currentEpochTime >= expiryEpochTime
        }
        return needsRefresh
    }

    // Close and the barcode alert's confirm also come through here, so they get the same
    // slide-down transition.
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.slide_down)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy loadingDialog here creates it if it was never created before.
        loadingDialog.dismiss()
        serverErrorShown = false
    }

    override fun onPause() {
        // Restores the brightness read in onCreate, but only when the write permission exists; the
        // loading state is cleared as well.
        if (screenBrightness.hasWriteSettingsPermission()) {
            screenBrightness.setBrightness(originalBrightness)
        }
        qrViewModel.isLoading.value = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        swOpen.isChecked = Hawk.get("MP_SHOW_QR_CODE", true) ?: true

        // Cleared again on every resume, as in onCreate.
        Hawk.put("MP_CURRENT_MEMBER_TYPE", "")

        // BrightnessResetRunnable is posted after 500 ms in both branches; only the immediate jump
        // to 255 needs the permission.
        if (screenBrightness.hasWriteSettingsPermission()) {
            screenBrightness.setBrightness(255)
            Handler(Looper.getMainLooper()).postDelayed(
                BrightnessResetRunnable(this),
                500L
            )
        } else {
            Handler(Looper.getMainLooper()).postDelayed(
                BrightnessResetRunnable(this),
                500L
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Emptying the fields and the image means the next load must read the cache in qrPref
        // again.
        savedQrcode=""
        savedExpiry=""
        ivQRCode.setImageResource(0)
        ivQRCode.clearFocus()
    }

    override fun requestBrightnessPermission() {
            // Confirming opens the system write-settings page for this package. It is started from
            // the application context, which needs FLAG_ACTIVITY_NEW_TASK.
            val confirmDialog = ConfirmDialog(
                context = this,
                content = this.getString(R.string.request_brightness_change_permission_rationale),
                onConfirm = {
                    val appContext: Context = applicationContext
                    val intent = Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:$packageName")
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    appContext.startActivity(intent)
                }
            )

            confirmDialog.show()
    }

    companion object {

        // Loads the QR code from the API on a cellular or Wi-Fi network, otherwise falls back to the cached one
        @JvmStatic
        fun checkNetworkAndLoad(activity: QrCodeActivity, skipConfigCheck: Boolean) {
            // Nothing happens when the connectivity service is unavailable.
            val manager = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (manager != null) {
                val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                if (networkCapabilities != null) {
                    // An active network that is neither cellular nor Wi-Fi, such as Ethernet only,
                    // ends here with nothing loaded.
                    if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    ) {
                        return
                    }
                    // The QR request starts first. On a first run the config and profile requests
                    // follow; otherwise the force update screen is shown after it.
                    activity.callQRCodeAPI()
                    if (MainApplication.isFirstRun) {
                        // skipConfigCheck lets the caller leave out the config request.
                        if (!skipConfigCheck) {
                            activity.callConfigAPI()
                        }
                        if (!activity.isProfileRequested) {
                            activity.isProfileRequested = true
                            activity.profileViewModel.getProfile("QRCODE")
                        }
                        return
                    }
                    HelperUtil.showForceUpdate(activity)
                } else {
                    // With no active network, only the loading state is set when a refresh is
                    // needed. Otherwise the cached code is shown if the app version is valid.
                    if (activity.hasValidCachedQrCode(activity)) {
                        activity.qrViewModel.isLoading.value = true
                        return
                    }
                    // With a cache that is still usable, callQRCodeAPI takes its cache branch and
                    // shows the stored image without a request.
                    if (MainApplication.isFirstRun) {
                        activity.callQRCodeAPI()
                        return
                    }
                    HelperUtil.showForceUpdate(activity)
                }
            }
        }
    }
}
