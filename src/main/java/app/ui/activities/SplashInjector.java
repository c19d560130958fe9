package app.ui.activities;

import com.solnevex.mainapp.ui.activities.SplashActivity;

/**
 * SplashInjectListener casts the result of generatedComponent() to this type before calling injectSplashActivity.
 */
public interface SplashInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
