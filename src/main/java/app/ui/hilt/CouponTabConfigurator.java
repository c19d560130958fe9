package app.ui.hilt;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.CouponParentFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Sets the coupon tab titles by position. Only positions 0 and 1 get text; any other tab is left
 * untitled.
 */
public final class CouponTabConfigurator implements g.g.a.c.b0.c.b {
    public final CouponParentFragment fragment;

    public CouponTabConfigurator(CouponParentFragment couponParentFragment) {
        this.fragment = couponParentFragment;
    }

    @Override
    public final void a(TabLayout.g_2 tab, int position) {
        z.i.b.f.e(tab, "tab");
        if (position == 0) {
            tab.a(this.fragment.H(R.string.for_physical_store));
        } else if (position == 1) {
            tab.a(this.fragment.H(R.string.for_eshop_app));
        }
    }
}
