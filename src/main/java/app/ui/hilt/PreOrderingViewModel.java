package app.ui.hilt;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.BaseViewModel;

/**
 * No state or behaviour of its own beyond BaseViewModel.
 */
public final class PreOrderingViewModel extends BaseViewModel {
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public PreOrderingViewModel(Application application) {
        super(application);
    }
}
