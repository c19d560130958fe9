package app.ui.activities;

import android.content.Context;

import com.solnevex.mainapp.ui.activities.SplashActivity;

public class SplashInjectListener implements v.a.e.b {
    public final SplashActivityBase activity;

    public SplashInjectListener(SplashActivityBase splashActivityBase) {
        this.activity = splashActivityBase;
    }

    @Override // v.a.e.b
    public void a(Context context) {
        SplashActivityBase splashActivityBase = this.activity;
        // The flag is set before injecting, so injection runs at most once per instance, even if
        // it throws.
        if (!splashActivityBase.injected) {
            splashActivityBase.injected = true;
            ((SplashInjector) splashActivityBase.j()).injectSplashActivity((SplashActivity) splashActivityBase);
        }
    }
}
