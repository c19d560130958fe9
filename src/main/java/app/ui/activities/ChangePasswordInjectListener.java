package app.ui.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solnevex.mainapp.ui.activities.MainActivity;

public class ChangePasswordInjectListener implements OnContextAvailableListener {
    public final ChangePasswordActivityBase activity;

    public ChangePasswordInjectListener(ChangePasswordActivityBase changePasswordActivityBase) {
        this.activity = changePasswordActivityBase;
    }

    @Override // OnContextAvailableListener
    public void onContextAvailable(Context context) {
        ChangePasswordActivityBase changePasswordActivityBase = this.activity;
        // The flag is set before injecting, so injection runs at most once per instance, even if
        // it throws.
        if (!changePasswordActivityBase.injected) {
            changePasswordActivityBase.injected = true;
            ((MainActivityInjector) changePasswordActivityBase.generatedComponent()).injectMainActivity((MainActivity) changePasswordActivityBase);
        }
    }
}
