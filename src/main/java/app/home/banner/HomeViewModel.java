package app.home.banner;

import android.app.Application;

import app.viewmodel.BaseViewModel;

/**
 * Holds no state of its own. Everything comes from BaseViewModel with the given Application.
 */
public final class HomeViewModel extends BaseViewModel {

  public HomeViewModel(Application application) {
    super(application);
  }
}
