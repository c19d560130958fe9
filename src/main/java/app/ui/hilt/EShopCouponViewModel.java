/*
 * View model with no members of its own; the constructor hands the Application to BaseViewModel
 * and rejects null.
 */
package app.ui.hilt;

import android.app.Application;

import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class EShopCouponViewModel extends BaseViewModel {
    public EShopCouponViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
