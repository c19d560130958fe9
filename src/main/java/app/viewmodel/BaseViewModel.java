package app.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.ui.ApiError;

import v.q.t;

/**
 * Shared state for view models; isLoading alone is given a starting value, false.
 */
public class BaseViewModel extends v.q.b {

    public final t<Boolean> isLoading;

    public final t<ErrorAction> errorEvent;
    public final t<ApiError> errorTypeLive;
    public final t<String> toastMessage;
    public final t<String> titleText;

    /**
     * Holds the application context rather than an activity, which is why the static-field-leak
     * lint is suppressed.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final Context appContext;

    public BaseViewModel(Application application) {
        super(application);
        Application app = this.c;
        this.appContext = app.getApplicationContext();
        this.isLoading = new t<>(Boolean.FALSE);
        this.errorEvent = new t<>();
        this.errorTypeLive = new t<>();
        new t();
        this.toastMessage = new t<>();
        this.titleText = new t<>();
    }
}
