/*
 * A view model that adds nothing to BaseViewModel beyond its constructor.
 */
package app.ui2;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

import app.viewmodel.BaseViewModel;

public final class SimpleViewModel extends BaseViewModel {
    public SimpleViewModel(@NotNull Application application) {
        super(application);
    }
}
