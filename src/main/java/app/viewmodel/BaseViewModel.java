/*
 * Base for the app's Android view models, giving subclasses LiveData for loading state, error
 * events, error types, toast messages and a title, plus the application context.
 */
package app.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.ui.ApiError;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class BaseViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> isLoading;

    public final MutableLiveData<ErrorAction> errorEvent;
    public final MutableLiveData<ApiError> errorTypeLive;
    public final MutableLiveData<String> toastMessage;
    public final MutableLiveData<String> titleText;

    @SuppressLint({"StaticFieldLeak"})
    public final Context appContext;

    public BaseViewModel(Application application) {
        super(application);
        // The application context, not an activity, is kept, so the view model does not hold a
        // destroyed screen; the lint suppression covers that warning.
        this.appContext = getApplication().getApplicationContext();
        // Only isLoading starts with a value, false; the others hold null until first set.
        this.isLoading = new MutableLiveData<>(Boolean.FALSE);
        this.errorEvent = new MutableLiveData<>();
        this.errorTypeLive = new MutableLiveData<>();
        this.toastMessage = new MutableLiveData<>();
        this.titleText = new MutableLiveData<>();
    }
}
