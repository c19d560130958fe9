package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adds nothing beyond BaseViewModel except taking the Application at construction.
 */
public final class BaseViewModelFactory extends BaseViewModel {
    public BaseViewModelFactory(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
