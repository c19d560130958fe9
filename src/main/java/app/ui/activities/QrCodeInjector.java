package app.ui.activities;

import com.solnevex.mainapp.ui.activities.QrCodeActivity;

/**
 * QrCodeInjectListener casts the result of generatedComponent() to this type before calling injectQrCodeActivity.
 */
public interface QrCodeInjector {
    void injectQrCodeActivity(QrCodeActivity qrCodeActivity);
}
