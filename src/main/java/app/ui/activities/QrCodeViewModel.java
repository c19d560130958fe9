/*
 * Adds nothing to BaseViewModel beyond passing the Application to its constructor.
 */
package app.ui.activities;

import android.app.Application;

import app.viewmodel.BaseViewModel;

public final class QrCodeViewModel extends BaseViewModel {
    public QrCodeViewModel(Application application) {
        super(application);
    }
}
