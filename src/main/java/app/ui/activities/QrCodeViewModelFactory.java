/*
 * A plain BaseViewModel subclass, not a factory; it only passes the Application upward.
 */
package app.ui.activities;

import android.app.Application;

import app.viewmodel.BaseViewModel;

public final class QrCodeViewModelFactory extends BaseViewModel {
    public QrCodeViewModelFactory(Application application) {
        super(application);
    }
}
