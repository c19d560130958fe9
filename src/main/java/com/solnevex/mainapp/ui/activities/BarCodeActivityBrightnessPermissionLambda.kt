/*
 * Opens the system screen where the user allows this app to modify system settings, pointed at
 * this app through a package: URI.
 */
package com.solnevex.mainapp.ui.activities

import android.content.Intent
import android.net.Uri
import android.provider.Settings

class BarCodeActivityBrightnessPermissionLambda(
    private val activity: BarCodeActivity
) : () -> Unit {
    override fun invoke() {
        activity.applicationContext.startActivity(
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                // Needed because the screen is started from the application context, not from an
                // activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.parse("package:" + activity.packageName)
            }
        )
    }
}
