package app.ui.activities;

import android.view.View;

import com.solnevex.mainapp.ui.activities.ChangePasswordActivity;

/**
 * Passes every click to the activity's back-press dispatcher; the clicked view is ignored.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;

    public ButtonClickListener(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
