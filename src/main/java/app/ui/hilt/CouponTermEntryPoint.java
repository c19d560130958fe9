/*
 * Injection hook through which a CouponTermFragment receives its dependencies.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.CouponTermFragment;

public interface CouponTermEntryPoint {
    void inject(CouponTermFragment couponTermFragment);
}
