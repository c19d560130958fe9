/*
 * Splash screen that starts remote config loading, copies session extras from the launching intent
 * into private preferences, and later routes the user either to MainActivity or to a terms
 * fragment. The companion routeAtLaunch does the routing: it reads the remote version code into
 * MainApplication.activityCount, stores the SSO URL, and branches on the Hawk flag MP_AGREEMENT.
 * When that flag is not set, it may request the notification permission through
 * permissionLauncher, whose callback turns push back on only if the user grants it and sends a
 * Mixpanel event either way. Fragments swap inside R.id.container through showFragment, and back
 * presses are swallowed.
 */
package com.solnevex.mainapp.ui.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.interceptor.HelperUtil2
import app.support.AppConstants
import app.ui.activities.SplashActivityBase
import app.logging.VLog
import app.ui.hilt.RemoteConfigViewModel
import com.solnevex.mainapp.BuildConfig
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.SplashInitAction
import timber.log.Timber

class SplashActivity : SplashActivityBase() {

    private val viewModel: RemoteConfigViewModel by viewModels()
    /**
     * Registered as a field initializer so it exists before the activity reaches STARTED, which
     * registerForActivityResult requires; isGranted is the user's answer for POST_NOTIFICATIONS.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                CoroutineScope(Dispatchers.IO).launch {
                    OneSignal.disablePush(false)
                }
            }

            // The event is sent for both answers, stamped with the Hong Kong time in the locale's
            // medium date and time style.
            val dateTime = ZonedDateTime.now(ZoneId.of("Asia/Hong_Kong"))
            val formatter =
                DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM)
            val formattedDateTime = dateTime.format(formatter)

            MixpanelAPI.getInstance(this, AppConstants.getMixpanelToken(), true).track(
                "ONESIGNAL_NOTI_PREMISSION", JSONObject().apply {
                    put("Z_IS_TAPPED_ACCEPTED", isGranted.toString())
                    put("Z_LOG_TIME", formattedDateTime)
                }
            )

        }



    /**
     * Each call replaces the container's fragment and pushes a back stack entry; the four
     * animations cover enter, exit, pop-enter and pop-exit.
     */
    fun showFragment(frag: Fragment) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right,
            )
            .replace(R.id.container, frag)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val fm = supportFragmentManager
        // On every back stack change the fragment now filling the container gets onResume called
        // directly; an empty container is skipped.
        fm.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            fragment?.onResume()
        }

        // Both actions are built with this activity, one with 0 and one with 1.
        viewModel.initFirebaseRemoteConfig(
            this,
            SplashInitAction(0, this),
            SplashInitAction(1, this)
        )

        // Copying happens only when a non-empty token arrives; the other keys are written even if
        // their extras are absent, and putString with null removes that key.
        if (HelperUtil2.isNotEmpty(intent.extras?.getString("rPrefsToken"))) {
            var prefsApp: SharedPreferences = this.applicationContext.getSharedPreferences(
                "eShopAppPrefs", Context.MODE_PRIVATE
            )
            var editor: SharedPreferences.Editor = prefsApp.edit()
            editor.putString("rPrefsToken", intent.extras?.getString("rPrefsToken"))
            // commit writes synchronously on the calling thread, so each value is stored before
            // the next put.
            editor.commit()

            editor.putString("rPrefsMemberType", intent.extras?.getString("rPrefsMemberType"))
            editor.commit()

            editor.putString("rPrefsCheckoutID", intent.extras?.getString("rPrefsCheckoutID"))
            editor.commit()

            editor.putString("rPrefsAccountNumber", intent.extras?.getString("rPrefsAccountNumber"))
            editor.commit()

            editor.putString("rPrefsVAAccount", intent.extras?.getString("rPrefsVAAccount"))
            editor.commit()

            editor.putString("rPrefsLoginSource", intent.extras?.getString("rPrefsLoginSource"))
            editor.commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Only the dev flavor logs and attaches VLog, and it does so on every start, not once per
        // creation.
        if (BuildConfig.FLAVOR == "dev") {
            Timber.d("Version Code 608")
            VLog.attach(this)
        }
    }

    companion object {
        fun routeAtLaunch(activity: SplashActivity) {
            // Without a remote config object, activityCount keeps its current value; otherwise the
            // Long is narrowed to Int.
            MainApplication.remoteConfig?.let {
                MainApplication.activityCount = it.getLong("NEW_VERSION_CODE").toInt()
            }

            val isAccepted = Hawk.get<Boolean?>("MP_AGREEMENT") ?: false
            val prefsApp: SharedPreferences =
                activity.applicationContext.getSharedPreferences(
                    "mainAppPrefs",
                    Context.MODE_PRIVATE
                )
            val editor: SharedPreferences.Editor = prefsApp.edit()
            // A missing config stores null, which removes eshopWebSSOUrl from mainAppPrefs, a
            // different file from the eShopAppPrefs written in onCreate.
            editor.putString(
                "eshopWebSSOUrl",
                MainApplication.remoteConfig?.getString("ESHOP_WEB_SSO_URL")
            )
            editor.commit()

            // A remote version code above 608 leaves the splash screen in place
            if (MainApplication.activityCount <= 608) {
                // Every alternative requires isAccepted, and a bare isAccepted is one of them, so
                // only the flag decides: with activityCount 500 and the flag true the user goes to
                // main, and with it false the terms path runs.
                when {
                    MainApplication.activityCount == 0
                            && isAccepted
                            || MainApplication.activityCount == 608
                            && isAccepted ||
                            isAccepted
                    -> {

                        activity.navigateToMain()
                    }

                    else -> {

                        // Below API 33 no runtime request is made; in every case the terms
                        // fragment is shown next, even while the permission dialog is open.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            when {
                                ContextCompat.checkSelfPermission(
                                    activity,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) == PackageManager.PERMISSION_GRANTED -> {
                                    // Permission granted
                                }

                                // When a rationale is due, nothing is requested.
                                activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                                }

                                else -> {
                                    // Request permission
                                    activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                    MainApplication.isAppInForeground = false
                                }
                            }
                        }
                        activity.showFragment(TermsAndConditionsFragment())
                    }
                }
            }
        }
    }

    /**
     * Reads MP_AGREEMENT again itself; finish removes the splash so backing out of MainActivity
     * does not return here.
     */
    fun navigateToMain() {

        val isAccepted = Hawk.get<Boolean?>("MP_AGREEMENT") ?: false


        if (isAccepted) {
            startActivity(
                Intent(
                    this@SplashActivity,
                    MainActivity::class.java
                )
            )
            finish()
        } else {
            showFragment(
                 TermsAndConditionsFragment()
              )
        }
    }

    /**
     * Skipping super means back neither pops fragments added by showFragment nor finishes the
     * splash.
     */
    override fun onBackPressed() {
        //do not go back!
    }
}
