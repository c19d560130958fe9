package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

/**
 * Adds nothing to BaseViewModel except taking the Application at construction.
 */
public final class ApplicationViewModelFactory extends BaseViewModel {
    public ApplicationViewModelFactory(Application application) {
        super(application);
        z.i.b.f.e(application, "application");
    }
}
