package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

/**
 * No state or behaviour of its own beyond BaseViewModel.
 */
public final class PreOrderingViewModel extends BaseViewModel {
    public PreOrderingViewModel(Application application) {
        super(application);
    }
}
