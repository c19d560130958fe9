/*
 * Runnable that moves the coupon fragment's ViewPager2 to page index 1, the second page, when it
 * runs.
 */
package app.ui.hilt;

import androidx.viewpager2.widget.ViewPager2;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.CouponParentFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CouponPagerSwitcher implements Runnable {
    public final CouponParentFragment fragment;

    public CouponPagerSwitcher(CouponParentFragment couponParentFragment) {
        this.fragment = couponParentFragment;
    }

    @Override
    public final void run() {
        // requireView() throws if the fragment has no view at that moment, so this must run while
        // the view exists.
        ViewPager2 viewPager2 = (ViewPager2) this.fragment.requireView().findViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager2, "viewPager");
        viewPager2.setCurrentItem(1);
    }
}
