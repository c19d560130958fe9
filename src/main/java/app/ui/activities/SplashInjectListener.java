/*
 * Injects a SplashActivity through Hilt the first time its context becomes available, casting the
 * base's generated component to SplashInjector.
 */
package app.ui.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solnevex.mainapp.ui.activities.SplashActivity;

public class SplashInjectListener implements OnContextAvailableListener {
    public final SplashActivityBase activity;

    public SplashInjectListener(SplashActivityBase splashActivityBase) {
        this.activity = splashActivityBase;
    }

    @Override // OnContextAvailableListener
    public void onContextAvailable(Context context) {
        SplashActivityBase splashActivityBase = this.activity;
        // The flag is set before injecting so that later callbacks skip it; the cast throws
        // ClassCastException if the base is not a SplashActivity.
        if (!splashActivityBase.injected) {
            splashActivityBase.injected = true;
            ((SplashInjector) splashActivityBase.generatedComponent()).injectSplashActivity((SplashActivity) splashActivityBase);
        }
    }
}
