/*
 * Runs the full logout: it drops the stored QR code and its expiry, and logs that removal to
 * Mixpanel unless the user opted out. It then detaches this member from OneSignal, clears the
 * local session through ClearLocalDataAction and resets the main screen's counters when called
 * from MainActivity. Finally it broadcasts action_logout and opens SplashActivity.
 */
package com.solnevex.mainapp.extensions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.support.AppConstants
import com.solnevex.mainapp.ui.activities.SplashActivity
import com.onesignal.OneSignal
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.solnevex.mainapp.ui.activities.MainActivity
import org.json.JSONObject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class LogoutAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val qrPrefs: SharedPreferences = context.getSharedPreferences(
            "qrPref", Context.MODE_PRIVATE
        )

        // These are two separate edits, each committed synchronously, so both QR entries are gone
        // before the tracking event is sent.
        qrPrefs
            .edit()
            .remove("qrcode")
            .commit()
        qrPrefs
            .edit()
            .remove("expiryDate")
            .commit()

        // The log time is taken in Hong Kong time but formatted in the device locale's medium
        // style, so its text differs between locales.
        val zoneID = ZoneId.of("Asia/Hong_Kong")
        val current = ZonedDateTime.now(zoneID)
        val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM)
        val formattedString = current.format(formatter)

        val prefs: SharedPreferences = context.getSharedPreferences(
            "mainAppPrefs", Context.MODE_PRIVATE
        )
        val editor = prefs.edit()

        // Record the removal of the locally stored QR code
        val mixpanel: MixpanelAPI = MixpanelAPI.getInstance(context, AppConstants.getMixpanelToken(), true)
        val logoutLog = JSONObject()
        // A missing key yields the empty-string default, so an absent value is logged as an empty
        // field.
        logoutLog.put(
            "Z_VA_ID",
            prefs.getString("rPrefsVAAccount", "").toString()
        )
        // The session token itself is kept out of the log
        logoutLog.put(
            "Z_TOKEN",
            if (prefs.getString("rPrefsToken", "").isNullOrEmpty()) "" else "<redacted>"
        )
        logoutLog.put(
            "Z_EMAIL",
            prefs.getString("rPrefsEmail", "").toString()
        )
        logoutLog.put("Z_REMOVED_FROM", "LOGOUT")
        logoutLog.put("Z_LOG_TIME", formattedString)

        // An opted-out user produces no event, and the rest of the logout runs either way.
        if (!mixpanel.hasOptedOutTracking()) {
            mixpanel.track("REMOVED_LOCAL_QRCODE", logoutLog)
        }

        val clearLocalDataAction = ClearLocalDataAction(context)

        // The push tag target_group is removed, and the push user is no longer this member.
        OneSignal.deleteTag("target_group")
        OneSignal.removeExternalUserId()
        // This must stay after the log is built, because that log reads rPrefsVAAccount,
        // rPrefsToken and rPrefsEmail, and this call removes those keys.
        clearLocalDataAction()
        // From the main screen, its inbox count and coupon dot are reset too.
        (context as? MainActivity)?.let { activity ->
            activity.counterShareViewModel.setCount(0)
            activity.counterShareViewModel.setActive(false)
        }

        // The broadcast carries only the action, so receivers registered for action_logout get no
        // extra data.
        val callbackIntent = Intent()
        callbackIntent.action = "action_logout"
        context.sendBroadcast(callbackIntent)
        val intent = Intent(context, SplashActivity::class.java)
        context.startActivity(intent)
    }
}
