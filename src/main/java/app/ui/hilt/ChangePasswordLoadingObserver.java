/*
 * Keeps the change-password fragment's loading dialog in step with a Boolean LiveData by showing
 * it on true and dismissing it on false.
 */
package app.ui.hilt;

import androidx.lifecycle.Observer;

import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordLoadingObserver implements Observer<Boolean> {
    public final ChangePasswordFragment fragment;

    public ChangePasswordLoadingObserver(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public void onChanged(Boolean isShow) {
        // A null value throws here.
        Intrinsics.checkNotNullExpressionValue(isShow, "isShow");
        // Each branch also checks the dialog's current state, so a repeated true or false leaves
        // the dialog as it is and never calls show or dismiss twice.
        if (isShow.booleanValue() && !ChangePasswordFragment.getLoadingDialog(this.fragment).isShowing()) {
            ChangePasswordFragment.getLoadingDialog(this.fragment).show();
        } else if (!isShow.booleanValue() && ChangePasswordFragment.getLoadingDialog(this.fragment).isShowing()) {
            ChangePasswordFragment.getLoadingDialog(this.fragment).dismiss();
        }
    }
}
