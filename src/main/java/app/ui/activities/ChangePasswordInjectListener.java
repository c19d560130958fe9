package app.ui.activities;

import android.content.Context;

import com.solnevex.mainapp.ui.activities.MainActivity;

public class ChangePasswordInjectListener implements v.a.e.b {
    public final ChangePasswordActivityBase activity;

    public ChangePasswordInjectListener(ChangePasswordActivityBase changePasswordActivityBase) {
        this.activity = changePasswordActivityBase;
    }

    @Override // v.a.e.b
    public void a(Context context) {
        ChangePasswordActivityBase changePasswordActivityBase = this.activity;
        // The flag is set before injecting, so injection runs at most once per instance, even if
        // it throws.
        if (!changePasswordActivityBase.injected) {
            changePasswordActivityBase.injected = true;
            ((MainActivityInjector) changePasswordActivityBase.j()).injectMainActivity((MainActivity) changePasswordActivityBase);
        }
    }
}
