package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

/**
 * Adds nothing beyond BaseViewModel except taking the Application at construction.
 */
public final class BaseViewModelFactory extends BaseViewModel {
    public BaseViewModelFactory(Application application) {
        super(application);
        z.i.b.f.e(application, "application");
    }
}
