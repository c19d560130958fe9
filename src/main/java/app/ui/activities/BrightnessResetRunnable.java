/*
 * When run, calls hasWriteSettingsPermission on the held activity's screenBrightness, then
 * QrCodeActivity.checkNetworkAndLoad for that same activity with false, in that order.
 */
package app.ui.activities;

import com.solnevex.mainapp.ui.activities.QrCodeActivity;

public final class BrightnessResetRunnable implements Runnable {
    public final QrCodeActivity activity;

    public BrightnessResetRunnable(QrCodeActivity qrCodeActivity) {
        this.activity = qrCodeActivity;
    }

    @Override
    public final void run() {
        this.activity.screenBrightness.hasWriteSettingsPermission();
        QrCodeActivity.checkNetworkAndLoad(this.activity, false);
    }
}
