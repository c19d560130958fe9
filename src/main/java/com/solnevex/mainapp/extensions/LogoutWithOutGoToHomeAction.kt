/*
 * Clears the saved session without navigating anywhere. It deletes three Hawk keys and then
 * removes the login-related entries from the private "mainAppPrefs" SharedPreferences. Because it
 * is an object implementing () -> Unit, it can be passed directly as a callback.
 */
package com.solnevex.mainapp.extensions

import android.content.Context
import com.solnevex.mainapp.MainApplication
import com.orhanobut.hawk.Hawk

object LogoutWithOutGoToHomeAction: () -> Unit {
    override fun invoke() {
        Hawk.delete("MP_TOKEN")
        Hawk.delete("MP_CURRENT_MEMBER_TYPE")
        Hawk.delete("MP_ACCOUNT_NUMBER")
        // The application context is used, so callers do not need to supply a Context.
        MainApplication.appContext.apply {
            val prefs = getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE).edit()
            prefs.remove("rPrefsToken")
            // commit() writes synchronously, so each removal is on disk before the next step and
            // before invoke returns.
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
        }
    }
}
