/*
 * Signs the member out locally by deleting three session keys from Hawk and ten keys from the
 * mainAppPrefs preferences, then opening SplashActivity.
 */
package com.solnevex.mainapp.extensions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.orhanobut.hawk.Hawk
import com.solnevex.mainapp.ui.activities.SplashActivity

class ClearLocalDataAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val prefs: SharedPreferences = context.getSharedPreferences(
            "mainAppPrefs", Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor
        Hawk.delete("MP_TOKEN");
        Hawk.delete("MP_CURRENT_MEMBER_TYPE");
        Hawk.delete("MP_ACCOUNT_NUMBER");
        editor = prefs.edit()
        editor.remove("rPrefsToken")
        // Each commit writes synchronously, so every removal is on disk before the next one runs
        // and before the splash screen starts.
        editor.commit()
        editor.remove("rPrefsMemberType")
        editor.commit()
        editor.remove("rPrefsCheckoutID")
        editor.commit()
        editor.remove("rPrefsAccountNumber")
        editor.commit()
        editor.remove("rPrefsVAAccount")
        editor.commit()
        editor.remove("rPrefsLoginSource")
        editor.commit()
        editor.remove("rPrefsEmail")
        editor.commit()
        editor.remove("rPrefsChangePassword")
        editor.commit()
        editor.remove("rPrefsChangePasswordEmail")
        editor.commit()
        editor.remove("eshopWebSSOUrl")
        editor.commit()
        val intent = Intent(context, SplashActivity::class.java)
        // With CLEAR_TOP, if SplashActivity is already in the task, the activities above it are
        // closed instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }
}
