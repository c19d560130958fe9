package app.ui.activities;

import com.solnevex.mainapp.ui.activities.MainActivity;

/**
 * MainActivityInjectListener casts the result of generatedComponent() to this type before calling
 * injectMainActivity.
 */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
