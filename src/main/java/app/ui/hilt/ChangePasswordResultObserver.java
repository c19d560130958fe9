package app.ui.hilt;

import android.content.Context;

import app.interceptor.HelperUtil2;
import app.ui.ApiError;

import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment;

/**
 * Every ApiError the observer receives is passed to the default error handling, using the
 * fragment's required context.
 */
public final class ChangePasswordResultObserver<T> implements v.q.u_2 {
    public final ChangePasswordFragment fragment;

    public ChangePasswordResultObserver(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public void a(Object o) {
        ApiError apiError = (ApiError) o;
        // Requires an attached fragment, because the context comes from v0().
        Context context = this.fragment.v0();
        z.i.b.f.d(context, "requireContext()");
        z.i.b.f.d(apiError, "it");
        HelperUtil2.handleErrorsDefault$default(context, apiError, null, null, 6);
    }
}
