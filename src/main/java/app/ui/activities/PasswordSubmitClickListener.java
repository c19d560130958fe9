/*
 * Handles a change-password submit click. It turns the view model's loading flag on and copies the
 * three password fields into the activity. Only when all three are non-empty, the new and
 * confirmation values match and the activity's isPasswordValid accepts the new one does it send a
 * change-password request and attach observers to the view model's passwordUpdated and apiError
 * data. Rejected input clears loading at once; after a send, only those observers clear it.
 */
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
import com.solnevex.mainapp.ui.activities.ChangePasswordSplashRedirect;
import com.solnevex.mainapp.viewmodels.ChangePasswordErrorHandler;
import com.solnevex.mainapp.viewmodels.ChangePasswordResultHandler;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class PasswordSubmitClickListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;
    public final PrefsStore prefsStore;

    @Override
    public final void onClick(View view) {
        // Loading goes on before any check, which is why each rejection path below posts false
        // again.
        this.activity.getViewModel().isLoading.postValue(Boolean.TRUE);
        // Stored on the activity, where CurrentPasswordWatcher compares later edits against
        // currentPassword.
        this.activity.currentPassword = ((EditText) this.activity.findCachedViewById(R.id.etCurrentPassword)).getText().toString();
        this.activity.newPassword = ((EditText) this.activity.findCachedViewById(R.id.etNewPassword)).getText().toString();
        this.activity.confirmPassword = ((EditText) this.activity.findCachedViewById(R.id.etConfirmNewPassword)).getText().toString();
        // If HelperUtil2.isEmpty reports any of the three as empty, control skips to the
        // empty-password dialog at the end.
        if (!HelperUtil2.isEmpty(this.activity.currentPassword) && !HelperUtil2.isEmpty(this.activity.newPassword) && !HelperUtil2.isEmpty(this.activity.confirmPassword)) {
            if (Intrinsics.areEqual(this.activity.newPassword, this.activity.confirmPassword)) {
                // A mismatch or an isPasswordValid rejection falls through to clearing loading,
                // with no dialog raised by this method.
                if (ChangePasswordActivity.isPasswordValid(this.activity, this.activity.newPassword)) {
                    ChangePasswordViewModel viewModel = this.activity.getViewModel();
                    String currentPassword = this.activity.currentPassword;
                    String newPassword = this.activity.newPassword;
                    // The current password goes in as password and the new one as newPassword; the
                    // error handler also receives both.
                    ChangePasswordRequest request = new ChangePasswordRequest();
                    request.setNewPassword(newPassword);
                    request.setPassword(currentPassword);
                    Context appContext = viewModel.appContext;
                    // With a null appContext no request is made, but the observers below are still
                    // attached.
                    if (appContext != null) {
                        HelperUtil2.makeRequest(appContext, ServiceFactory.createApiService().changePassword(request), new ChangePasswordResultHandler(viewModel), new ChangePasswordErrorHandler(viewModel, newPassword, currentPassword));
                    }
                    // Observers follow the activity's lifecycle. Only a TRUE value shows the
                    // password_reset_success dialog, which is passed a
                    // ChangePasswordSplashRedirect built from this listener, and then clears
                    // loading.
                    this.activity.getViewModel().getPasswordUpdated().observe(this.activity, new Observer() {
                        @Override
                        public void onChanged(Object obj) {
                            if (Intrinsics.areEqual(obj, Boolean.TRUE)) {
                                Activity hostActivity = PasswordSubmitClickListener.this.activity;
                                String string = hostActivity.getString(R.string.password_reset_success);
                                HelperUtil2.alertDialog(hostActivity, string, "", null, null, new ChangePasswordSplashRedirect(PasswordSubmitClickListener.this), null, null, null);
                                PasswordSubmitClickListener.this.activity.getViewModel().isLoading.postValue(Boolean.FALSE);
                            }
                        }
                    });
                    // Any apiError change clears loading; a null error stops there, and a non-null
                    // one goes to HelperUtil2.handleErrors.
                    this.activity.getViewModel().getApiError().observe(this.activity, new Observer() {
                        @Override
                        public void onChanged(Object obj) {
                            ApiError apiError = (ApiError) obj;
                            PasswordSubmitClickListener.this.activity.getViewModel().isLoading.postValue(Boolean.FALSE);
                            if (apiError != null) {
                                HelperUtil2.handleErrors(PasswordSubmitClickListener.this.activity, apiError, null, null);
                            }
                        }
                    });
                    return;
                }
            }
            this.activity.getViewModel().isLoading.postValue(Boolean.FALSE);
            return;
        }
        // At least one field was empty, so loading is cleared and the password_cannot_be_empty
        // message is shown.
        this.activity.getViewModel().isLoading.postValue(Boolean.FALSE);
        Activity alertActivity = this.activity;
        String string = alertActivity.getString(R.string.password_cannot_be_empty);
        HelperUtil2.alertDialog(alertActivity, string, "", null, null, null, null, null, null);
    }

    public PasswordSubmitClickListener(ChangePasswordActivity activity, PrefsStore prefsStore) {
        this.activity = activity;
        this.prefsStore = prefsStore;
    }
}
