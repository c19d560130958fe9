/*
 * Adds nothing to BaseViewModel; it only passes the Application to the parent constructor.
 */
package app.ui.activities;

import android.app.Application;

import app.viewmodel.BaseViewModel;

public final class LoginViewModel extends BaseViewModel {
    public LoginViewModel(Application application) {
        super(application);
    }
}
