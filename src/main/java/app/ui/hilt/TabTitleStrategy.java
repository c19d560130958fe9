package app.ui.hilt;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.PointsPurchaseFragment;
import com.google.android.material.tabs.TabLayout;

public final class TabTitleStrategy implements g.g.a.c.b0.c.b {
    public final PointsPurchaseFragment fragment;

    @Override
    public final void a(TabLayout.g_2 tab, int position) {
        String title;
        // Only positions 0 and 1 get titles; any other tab is left untitled.
        if (position == 0) {
            title = this.fragment.getString(R.string.loyalty_points);
        } else if (position != 1) {
            return;
        } else {
            title = this.fragment.getString(R.string.purchase);
        }
        tab.a(title);
    }

    public TabTitleStrategy(PointsPurchaseFragment pointsPurchaseFragment) {
        this.fragment = pointsPurchaseFragment;
    }
}
