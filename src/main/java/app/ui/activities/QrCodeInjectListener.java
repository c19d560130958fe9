package app.ui.activities;

import android.content.Context;

import com.solnevex.mainapp.ui.activities.QrCodeActivity;

public class QrCodeInjectListener implements v.a.e.b {
    public final QrCodeActivityBase activity;

    public QrCodeInjectListener(QrCodeActivityBase qrCodeActivityBase) {
        this.activity = qrCodeActivityBase;
    }

    @Override // v.a.e.b
    public void a(Context context) {
        QrCodeActivityBase qrCodeActivityBase = this.activity;
        // The flag is set before injecting, so injection runs at most once per instance, even if
        // it throws.
        if (!qrCodeActivityBase.injected) {
            qrCodeActivityBase.injected = true;
            ((QrCodeInjector) qrCodeActivityBase.j()).injectQrCodeActivity((QrCodeActivity) qrCodeActivityBase);
        }
    }
}
