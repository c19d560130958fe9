package com.solnevex.mainapp.extensions

import android.content.Context
import android.content.Intent
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.activities.SplashActivity
import app.data.store.PrefStore

/**
 * Clears the same keys as LogoutWithOutGoToHomeAction, then resets the counter and returns to
 * SplashActivity; keep both key lists in step.
 */
class LogoutAction(private val activity: MainActivity): () -> Unit {
    override fun invoke() {
        PrefStore.remove("MP_TOKEN")
        PrefStore.remove("MP_CURRENT_MEMBER_TYPE")
        PrefStore.remove("MP_ACCOUNT_NUMBER")
        activity.applicationContext.apply {
            val prefs = getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE).edit()
            prefs.remove("rPrefsToken")
            // commit() writes synchronously, so each removal is stored before navigation starts.
            prefs.commit()
            prefs.remove("rPrefsMemberType")
            prefs.commit()
            prefs.remove("rPrefsCheckoutID")
            prefs.commit()
            prefs.remove("rPrefsAccountNumber")
            prefs.commit()
            prefs.remove("rPrefsVAAccount")
            prefs.commit()
            prefs.remove("rPrefsLoginSource")
            prefs.commit()
            prefs.remove("rPrefsEmail")
            prefs.commit()
            prefs.remove("rPrefsChangePassword")
            prefs.commit()
            prefs.remove("rPrefsChangePasswordEmail")
            prefs.commit()
            prefs.remove("eshopWebSSOUrl")
            prefs.commit()
            activity.counterShareViewModel.setCount(0)
            activity.counterShareViewModel.setActive(false)

            val intent = Intent(activity, SplashActivity::class.java)
            // CLEAR_TOP closes activities above SplashActivity only if it is already in this task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }


    }
}
