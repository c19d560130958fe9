package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment;

/**
 * The loading dialog's state follows the observed flag, and show or dismiss is called only when
 * the state actually changes.
 */
public final class ChangePasswordVisibilityObserver<T> implements v.q.u_2 {
    public final ChangePasswordFragment fragment;

    public ChangePasswordVisibilityObserver(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public void a(Object o) {
        Boolean isShow = (Boolean) o;
        // A null value cannot be unboxed and would fail here or at booleanValue().
        z.i.b.f.d(isShow, "isShow");
        if (isShow.booleanValue() && !ChangePasswordFragment.getLoadingDialog(this.fragment).isShowing()) {
            ChangePasswordFragment.getLoadingDialog(this.fragment).show();
        } else if (!isShow.booleanValue() && ChangePasswordFragment.getLoadingDialog(this.fragment).isShowing()) {
            ChangePasswordFragment.getLoadingDialog(this.fragment).dismiss();
        }
    }
}
