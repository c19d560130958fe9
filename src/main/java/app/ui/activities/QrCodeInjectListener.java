/*
 * Injects a QrCodeActivity through Hilt the first time its context becomes available, casting the
 * base's generated component to QrCodeInjector.
 */
package app.ui.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solnevex.mainapp.ui.activities.QrCodeActivity;

public class QrCodeInjectListener implements OnContextAvailableListener {
    public final QrCodeActivityBase activity;

    public QrCodeInjectListener(QrCodeActivityBase qrCodeActivityBase) {
        this.activity = qrCodeActivityBase;
    }

    @Override // OnContextAvailableListener
    public void onContextAvailable(Context context) {
        QrCodeActivityBase qrCodeActivityBase = this.activity;
        // The flag is set before injecting so that later callbacks skip it; the cast throws
        // ClassCastException if the base is not a QrCodeActivity.
        if (!qrCodeActivityBase.injected) {
            qrCodeActivityBase.injected = true;
            ((QrCodeInjector) qrCodeActivityBase.generatedComponent()).injectQrCodeActivity((QrCodeActivity) qrCodeActivityBase);
        }
    }
}
