/*
 * Thin view model that only forwards its Application to BaseViewModel.
 */
package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

public final class ApplicationViewModelOne extends BaseViewModel {
    public ApplicationViewModelOne(Application application) {
        super(application);
    }
}
