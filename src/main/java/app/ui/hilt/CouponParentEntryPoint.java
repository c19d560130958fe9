/*
 * Injection hook through which a CouponParentFragment receives its dependencies.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.CouponParentFragment;

public interface CouponParentEntryPoint {
    void inject(CouponParentFragment couponParentFragment);
}
