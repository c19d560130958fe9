/*
 * A view model holding only shared UI state: a one-shot ApiError event and a loading flag. The
 * loading flag starts with no value, and it has no methods, so callers set both fields directly.
 */
package app.ui2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import app.ui.ApiError;
import app.viewmodel.BaseViewModel;
import app.viewmodel.SingleLiveEvent;

public final class StateViewModel extends BaseViewModel {

    @NotNull
    public SingleLiveEvent<ApiError> events = new SingleLiveEvent();
    @NotNull
    public MutableLiveData<Boolean> loadingState = new MutableLiveData();

    public StateViewModel(@NotNull Application application) {
        super(application);
    }
}
