package app.home.banner;

import android.app.Application;

import app.ui.ApiError;
import app.viewmodel.BaseViewModel;
import app.viewmodel.ErrorAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds no state of its own. Everything comes from BaseViewModel with the given Application.
 */
public final class HomeViewModel extends BaseViewModel {

  public HomeViewModel(Application application) {
    super(application);
  }

  public final void setLoading(boolean loading) {
    isLoading.setValue(loading);
  }

  /**
   * Posts the error for the fragment's dialog; retry runs when the user asks for it.
   */
  public final void setError(ApiError error, Function0<Unit> retry) {
    errorEvent.setValue(new ErrorAction(error, retry, null));
  }
}
