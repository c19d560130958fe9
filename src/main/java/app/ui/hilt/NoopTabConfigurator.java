/*
 * Tab configuration strategy that sets nothing, so each tab stays as created; it only rejects a
 * null tab.
 */
package app.ui.hilt;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

public final class NoopTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Holds no state, so one shared instance serves every mediator.
     */
    public static final NoopTabConfigurator INSTANCE = new NoopTabConfigurator();

    public NoopTabConfigurator() {
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }
}
