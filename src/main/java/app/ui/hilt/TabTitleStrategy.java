/*
 * Sets the titles of the first two tabs in PointsPurchaseFragment's tab layout from string
 * resources as the mediator configures each tab.
 */
package app.ui.hilt;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.PointsPurchaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final PointsPurchaseFragment fragment;

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        String title;
        if (position == 0) {
            title = this.fragment.getString(R.string.loyalty_points);
        } else if (position != 1) {
            return;
        } else {
            title = this.fragment.getString(R.string.purchase);
        }
        tab.setText(title);
    }

    public TabTitleStrategy(PointsPurchaseFragment pointsPurchaseFragment) {
        this.fragment = pointsPurchaseFragment;
    }
}
