package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

/**
 * Adds no members; all behaviour comes from BaseViewModel.
 */
public final class PointsViewModel extends BaseViewModel {
        public PointsViewModel(Application application) {
                super(application);
        }
}
