/*
 * Injects MainActivity's dependencies once its context is available, through the generated
 * component cast to MainActivityInjector; the injected flag on MainActivityBase keeps this to one
 * injection per activity.
 */
package app.ui.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solnevex.mainapp.ui.activities.MainActivity;

public class MainActivityInjectListener implements OnContextAvailableListener {
    public final MainActivityBase activity;

    public MainActivityInjectListener(MainActivityBase mainActivityBase) {
        this.activity = mainActivityBase;
    }

    @Override // OnContextAvailableListener
    public void onContextAvailable(Context context) {
        MainActivityBase mainActivityBase = this.activity;
        // The flag is set before injecting, so a later context-available callback on the same
        // activity skips injection.
        if (!mainActivityBase.injected) {
            mainActivityBase.injected = true;
            ((MainActivityInjector) mainActivityBase.generatedComponent()).injectMainActivity((MainActivity) mainActivityBase);
        }
    }
}
