package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

/**
 * Adds nothing beyond BaseViewModel; it only forwards the application.
 */
public final class SimpleViewModel extends BaseViewModel {
    public SimpleViewModel(Application application) {
        super(application);
    }
}
