/*
 * Adds nothing to BaseViewModel; its only constructor passes the Application straight through.
 */
package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

public final class MessageDetailViewModel extends BaseViewModel {

    public MessageDetailViewModel(Application application) {
        super(application);
    }
}
