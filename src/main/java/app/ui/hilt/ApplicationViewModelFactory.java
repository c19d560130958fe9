/*
 * View model with no members of its own; the constructor passes the Application to BaseViewModel,
 * then rejects a null argument.
 */
package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationViewModelFactory extends BaseViewModel {
    public ApplicationViewModelFactory(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
