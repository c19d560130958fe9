package app.ui.hilt;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.BaseViewModel;

/**
 * Adds only errorMessage (the message of a pre-order list reply without success) to BaseViewModel.
 */
public final class PreOrderingViewModel extends BaseViewModel {
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public PreOrderingViewModel(Application application) {
        super(application);
    }
}
