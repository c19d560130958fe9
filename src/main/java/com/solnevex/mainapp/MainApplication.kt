/*
 * Sets up process-wide services when the app process starts: Firebase, a foreground flag, dev-only
 * logging, Hawk storage, the UI and API language, AppCenter, Crashlytics and OneSignal. The
 * companion object holds mutable flags and cached values that any code in the process can read or
 * change; they return to these defaults only when the process restarts. Hawk must be built before
 * the saved language and token are read. The OneSignal handler, registered last, runs later
 * whenever a notification is opened, logs an analytics event and launches MainActivity.
 */
package com.solnevex.mainapp

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.injection.BaseApplication
import app.injection.TreeLogger
import app.interceptor.HelperUtil2
import app.logging.VLog
import app.support.AppConstants
import com.solnevex.mainapp.ui.activities.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.yariksoffice.lingver.Lingver
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber
import java.util.Locale
import com.solnevex.mainapp.R

class MainApplication : BaseApplication(), LifecycleObserver {
    /**
     * Assigned only in the dev flavor, so reading it in any other flavor throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vLog: VLog

    companion object {
        /**
         * Written only by AppLifecycleObserver, so it tracks whether the whole app, not a single
         * activity, is visible.
         */
        var isAppInForeground: Boolean = false
        /**
         * Set in onCreate; reading it before then throws.
         */
        lateinit var appContext: Context
        var remoteConfig: FirebaseRemoteConfig? = null
        var pendingNotificationId = -1
        var isSessionStarted = false
        var activityCount = 0

        // App-wide state
        var isFirstRun: Boolean = true
        var splashAdShown = false
        var skipRefreshSpinner = false
        var skipQrCodeAutoOpen = false
        // Read by CouponParentFragment: true opens its second (e-shop) tab once.
        var openEShopCouponTab = false

        var cachedYtdSpending: String? = null
        var cachedMemberUpgradePts: String? = null
        var cachedAnniversaryDate: String? = null
        var cachedAsOfDate: String? = null
    }

    /**
     * Registered on ProcessLifecycleOwner, so onStart fires when the first activity starts and
     * onStop after the last one stops.
     */
    class AppLifecycleObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            isAppInForeground = true
        }

        override fun onStop(owner: LifecycleOwner) {
            isAppInForeground = false
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Runs first so the Crashlytics and analytics calls below find a default Firebase app.
        FirebaseApp.initializeApp(this)

        appContext = applicationContext
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        if (BuildConfig.FLAVOR == "dev") {
            Logger.addLogAdapter(AndroidLogAdapter())
            vLog = VLog.getInstance(this)
            Timber.plant(TreeLogger(vLog))
        }

        // Must come before any Hawk.get or Hawk.put below.
        Hawk.init(this).build()

        // Lingver has to be initialised before setLocaleForBothLingverAndAPI is called.
        Lingver.init(this)

        // Without a saved language, Traditional Chinese is chosen when the system locale matches tc_check_list, else English
        val storedLocale = Hawk.get("MP_LOCALE_LANGUAGE", "")
        if(HelperUtil2.isEmpty(storedLocale)) {
            val displayName = Locale.getDefault().displayName
            // True when the locale's display name contains any entry of tc_check_list.
            val isTraditionalChinese = resources.getStringArray(R.array.tc_check_list).any { displayName.contains(it) }
            if(!isTraditionalChinese) {
                Hawk.put("MP_LOCALE_LANGUAGE","en")
                HelperUtil2.setLocaleForBothLingverAndAPI(this, Locale.ENGLISH)
            } else {
                Hawk.put("MP_LOCALE_LANGUAGE","zh")
                HelperUtil2.setLocaleForBothLingverAndAPI(this, Locale.TRADITIONAL_CHINESE)
            }
        } else {
            // Any saved value containing "en" maps to English and every other value to Chinese, so
            // a saved "fr" is rewritten as "zh".
            val storedLanguage = Hawk.get("MP_LOCALE_LANGUAGE", "")
            if(storedLanguage.contains("en")) {
                Hawk.put("MP_LOCALE_LANGUAGE","en")
                HelperUtil2.setLocaleForBothLingverAndAPI(this, Locale.ENGLISH)
            } else {
                Hawk.put("MP_LOCALE_LANGUAGE","zh")
                HelperUtil2.setLocaleForBothLingverAndAPI(this, Locale.TRADITIONAL_CHINESE)
            }
        }

        // AppCenter START
        var application = appContext as Application

        // The Analytics and Crashes modules start only if configure succeeded.
        AppCenter.configure(application, AppConstants.APPCENTER_API)

        if(AppCenter.isConfigured()) {
            AppCenter.start(Analytics::class.java)
            AppCenter.start(Crashes::class.java)
        }
        // AppCenter END

        Firebase.analytics

        // Prepare
        val crashlytics = FirebaseCrashlytics.getInstance()

        // Init
        crashlytics.setCrashlyticsCollectionEnabled(true)

        // The Crashlytics user id is set only when a login token is stored; it falls back to an
        // empty string if the account preference is missing.
        var token = Hawk.get("MP_TOKEN", "")
        if(HelperUtil2.isNotEmpty(token)) {
            var _prefs = getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
            _prefs.edit()
            FirebaseCrashlytics.getInstance().setUserId(_prefs.getString("rPrefsVAAccount", "").toString())
        }

        // Logs everything to logcat but shows no on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId(AppConstants.ONESIGNAL_API)

        OneSignal.setNotificationOpenedHandler(object : OneSignal.OSNotificationOpenedHandler {
            override fun notificationOpened(result: OSNotificationOpenedResult?) {
                // Throws NullPointerException if OneSignal passes a null result.
                val buttonID = result!!.action.type

                var messageID: String? = null
                val finalJsonObject = result.notification.additionalData

                if (finalJsonObject != null) {
                    // A missing key yields null, so notifications without notification_id skip the
                    // logging and navigation block.
                    messageID = finalJsonObject.optString("notification_id", null)
                }

                if(HelperUtil2.isNotEmpty(messageID)) {
                    Firebase.analytics
                    var _prefs = appContext.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                    _prefs.edit()

                    var _vaID: String = _prefs.getString("rPrefsVAAccount", "").toString()

                    // Uses the same rule as onCreate: a stored value containing "en" gives "en",
                    // otherwise "zh".
                    var _language = if (!Hawk.get("MP_LOCALE_LANGUAGE", "")!!.contains("en")) {
                        "zh"
                    } else {
                        "en"
                    }

                    // The title falls back to an empty string when the payload has none.
                    val _title = finalJsonObject.optString("title", null) ?: ""

                    var mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
                    mFirebaseAnalytics.setAnalyticsCollectionEnabled(true)
                    var params = Bundle()
                    params.putString("message_title", _title)
                    params.putString("language", _language)
                    params.putString("vaId", _vaID)
                    mFirebaseAnalytics.logEvent("detail_view_frommessagecenter", params)


                    // NEW_TASK is needed because the start comes from the application context, not
                    // an activity. CLEAR_TASK combined with it replaces any existing task, so
                    // MainActivity becomes its root.
                    var intent = Intent(this@MainApplication.applicationContext, MainActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.putExtra("notification_id", messageID)
                    // Missing link fields are passed as empty strings, so MainActivity always
                    // receives non-null related_id and message_type extras.
                    var _relatedId = finalJsonObject.optString("link_related_id", null) ?: ""
                    var _messageType = finalJsonObject.optString("link_type", null) ?: ""
                    intent.putExtra("related_id", _relatedId)
                    intent.putExtra("message_type", _messageType)
                    startActivity(intent)
                }


                // ActionTaken means the user tapped an action button rather than the notification
                // body.
                if(buttonID == OSNotificationAction.ActionType.ActionTaken) {
                    Timber.d("Button pressed with id: ${result.action.actionId}")
                }

                if(buttonID == OSNotificationAction.ActionType.ActionTaken) {
                    Timber.d("Button pressed with id: ${result.action.actionId}")
                }
            }
        })
    }
}
