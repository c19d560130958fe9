/*
 * Thin view model that only forwards its Application to BaseViewModel.
 */
package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

public final class ApplicationViewModelTwo extends BaseViewModel {
    public ApplicationViewModelTwo(Application application) {
        super(application);
    }
}
