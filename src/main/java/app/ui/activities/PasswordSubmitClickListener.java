package app.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.interceptor.HelperUtil2;
import app.network.callback.ServiceFactory;
import app.support.PrefsStore;
import app.ui.ApiError;
import app.ui2.ChangePasswordViewModel;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.models.request.ChangePasswordRequest;
import com.solnevex.mainapp.ui.activities.ChangePasswordActivity;
import com.solnevex.mainapp.ui.activities.ChangePasswordActivity$setUpUIComponents$2$1$1;
import com.solnevex.mainapp.viewmodels.ChangePasswordViewModel$checkUpdatePasswordAPI$1;
import com.solnevex.mainapp.viewmodels.ChangePasswordViewModel$checkUpdatePasswordAPI$2;

import kotlin.jvm.internal.Intrinsics;

import v.q.u_2;

/**
 * Checks the three password fields, sends the change request and watches the view model for its
 * outcome.
 */
public final class PasswordSubmitClickListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;
    public final PrefsStore prefsStore;

    @Override
    public final void onClick(View view) {
        // isLoading gets TRUE before the fields are read. Each failed check below sends FALSE, and
        // the observers send FALSE once a result arrives.
        this.activity.getViewModel().isLoading.k(Boolean.TRUE);
        ChangePasswordActivity currentTarget = this.activity;
        // The values are stored on the activity, so CurrentPasswordWatcher compares against the
        // current password from the most recent press.
        currentTarget.currentPassword = g.c.b.a.a.H((EditText) currentTarget.findCachedViewById(R.id.etCurrentPassword), "etCurrentPassword");
        ChangePasswordActivity newTarget = this.activity;
        newTarget.newPassword = g.c.b.a.a.H((EditText) newTarget.findCachedViewById(R.id.etNewPassword), "etNewPassword");
        ChangePasswordActivity confirmTarget = this.activity;
        confirmTarget.confirmPassword = g.c.b.a.a.H((EditText) confirmTarget.findCachedViewById(R.id.etConfirmNewPassword), "etConfirmNewPassword");
        // If any field is null or empty, the password_cannot_be_empty alert is shown.
        if (!HelperUtil2.isNullOrEmpty(this.activity.currentPassword) && !HelperUtil2.isNullOrEmpty(this.activity.newPassword) && !HelperUtil2.isNullOrEmpty(this.activity.confirmPassword)) {
            ChangePasswordActivity compareTarget = this.activity;
            // A confirmation mismatch or a failed isPasswordValid check only resets isLoading. No
            // dialog is shown here.
            if (Intrinsics.areEqual(compareTarget.newPassword, compareTarget.confirmPassword)) {
                ChangePasswordActivity validateTarget = this.activity;
                if (ChangePasswordActivity.isPasswordValid(validateTarget, validateTarget.newPassword)) {
                    ChangePasswordViewModel viewModel = this.activity.getViewModel();
                    ChangePasswordActivity requestTarget = this.activity;
                    String currentPassword = requestTarget.currentPassword;
                    String newPassword = requestTarget.newPassword;
                    ChangePasswordRequest request = new ChangePasswordRequest();
                    request.setNewPassword(newPassword);
                    // The current password goes into setPassword and the new one into
                    // setNewPassword.
                    request.setPassword(currentPassword);
                    Context appContext = viewModel.appContext;
                    // With a null appContext no request is sent, but the observers below are still
                    // registered.
                    if (appContext != null) {
                        ServiceFactory serviceFactory = ServiceFactory.instance;
                        HelperUtil2.makeRequest(appContext, serviceFactory.createApiService().changePassword(request), new ChangePasswordViewModel$checkUpdatePasswordAPI$1(viewModel), new ChangePasswordViewModel$checkUpdatePasswordAPI$2(viewModel, newPassword, currentPassword));
                    }
                    // Observers use the activity as owner. A new pair is added each time
                    // validation passes.
                    this.activity.getViewModel().passwordUpdated.e(this.activity, new u_2() {
                        @Override
                        public void a(Object obj) {
                            // Only TRUE shows the success dialog and resets isLoading. Any other
                            // value leaves isLoading as it is.
                            if (Intrinsics.areEqual(obj, Boolean.TRUE)) {
                                Activity hostActivity = PasswordSubmitClickListener.this.activity;
                                String string = hostActivity.getString(R.string.password_reset_success);
                                HelperUtil2.showAlertDialog(hostActivity, string, null, null, null, new ChangePasswordActivity$setUpUIComponents$2$1$1(this), null, null, null, 238);
                                PasswordSubmitClickListener.this.activity.getViewModel().isLoading.k(Boolean.FALSE);
                            }
                        }
                    });
                    this.activity.getViewModel().apiError.e(this.activity, new u_2() {
                        @Override
                        public void a(Object obj) {
                            ApiError apiError = (ApiError) obj;
                            PasswordSubmitClickListener.this.activity.getViewModel().isLoading.k(Boolean.FALSE);
                            // A null error only resets isLoading.
                            if (apiError != null) {
                                HelperUtil2.handleErrorsDefault(PasswordSubmitClickListener.this.activity, apiError, null, null, 6);
                            }
                        }
                    });
                    // Returning here skips the FALSE below, so isLoading stays TRUE until an
                    // observer resets it.
                    return;
                }
            }
            this.activity.getViewModel().isLoading.k(Boolean.FALSE);
            return;
        }
        this.activity.getViewModel().isLoading.k(Boolean.FALSE);
        Activity alertActivity = this.activity;
        String string = alertActivity.getString(R.string.password_cannot_be_empty);
        HelperUtil2.showAlertDialog(alertActivity, string, null, null, null, null, null, null, null, 254);
    }

    public PasswordSubmitClickListener(ChangePasswordActivity activity, PrefsStore prefsStore) {
        this.activity = activity;
        this.prefsStore = prefsStore;
    }
}
