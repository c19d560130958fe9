/*
 * Observes ApiError values for ChangePasswordFragment and passes each one, with the fragment's
 * context, to HelperUtil2.handleErrors.
 */
package app.ui.hilt;

import android.content.Context;

import app.interceptor.HelperUtil2;
import app.ui.ApiError;

import androidx.lifecycle.Observer;

import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordErrorObserver implements Observer<ApiError> {
    public final ChangePasswordFragment fragment;

    public ChangePasswordErrorObserver(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public void onChanged(ApiError apiError) {
        // Requires an attached fragment, because the context comes from requireContext().
        Context context = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // A null error throws here, before handleErrors is reached.
        Intrinsics.checkNotNullExpressionValue(apiError, "it");
        // Both trailing arguments are null, so handleErrors gets only the context and the error.
        HelperUtil2.handleErrors(context, apiError, null, null);
    }
}
