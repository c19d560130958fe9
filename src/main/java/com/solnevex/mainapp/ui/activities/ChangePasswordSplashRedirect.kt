/*
 * Sets rPrefsChangePassword to false in the listener's preference store, then starts
 * SplashActivity with CLEAR_TOP, using the listener's activity as the context.
 */
package com.solnevex.mainapp.ui.activities

import android.content.Intent
import app.ui.activities.PasswordSubmitClickListener

class ChangePasswordSplashRedirect(
    private val listener: PasswordSubmitClickListener
) : () -> Unit {
    override fun invoke() {
        listener.prefsStore.saveBoolean("rPrefsChangePassword", false)

        listener.activity.apply {
            startActivity(Intent(this, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }
}
