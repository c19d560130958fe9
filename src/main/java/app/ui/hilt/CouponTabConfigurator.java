/*
 * Names the coupon tabs from the fragment's string resources: position 0 gets the physical-store
 * text and position 1 the e-shop/app text.
 */
package app.ui.hilt;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.CouponParentFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

public final class CouponTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final CouponParentFragment fragment;

    public CouponTabConfigurator(CouponParentFragment couponParentFragment) {
        this.fragment = couponParentFragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Any other position gets no text set here, so a third page would show a tab without this
        // label.
        if (position == 0) {
            tab.setText(this.fragment.getString(R.string.for_physical_store));
        } else if (position == 1) {
            tab.setText(this.fragment.getString(R.string.for_eshop_app));
        }
    }
}
