package app.ui.activities;

import android.app.Application;

import app.viewmodel.BaseViewModel;

/**
 * A view model built from the Application. It adds nothing to BaseViewModel.
 */
public final class ChangePasswordViewModelFactory extends BaseViewModel {
    public ChangePasswordViewModelFactory(Application application) {
        super(application);
    }
}
