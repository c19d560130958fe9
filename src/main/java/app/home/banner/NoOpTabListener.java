/*
 * Shared stateless strategy for TabLayoutMediator. It configures nothing, so the tabs exist only
 * to track the pager's pages.
 */
package app.home.banner;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class NoOpTabListener implements TabLayoutMediator.TabConfigurationStrategy {
    public static final NoOpTabListener INSTANCE = new NoOpTabListener();

    // Tabs are left without text or icon
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
    }
}
