/*
 * Scrolls the menu's svContent so that a section's header row moves to the top while that section
 * is expanding: action 0 uses llSetting and action 1 uses llMoreInfo. Updates in any state other
 * than EXPANDING do nothing.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.MenuFragment;

import net.cachapa.expandablelayout.ExpandableLayout;

import kotlin.jvm.internal.Intrinsics;

public final class MenuScrollListener implements ExpandableLayout.OnExpansionUpdateListener {
    /**
     * 0 covers the settings section and 1 covers more info; any other value throws on the first
     * update.
     */
    public final int action;

    public final Object host;

    public MenuScrollListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onExpansionUpdate(float expansionFraction, int state) {
        switch (action) {
            case 0: {
                MenuFragment host = (MenuFragment) this.host;
                // Collapsing and settled states are ignored, so closing a section leaves the
                // scroll position unchanged.
                if (state == ExpandableLayout.State.EXPANDING) {
                    NestedScrollView nsv = (NestedScrollView) host.findCachedViewById(R.id.svContent);
                    LinearLayout llSetting = (LinearLayout) host.findCachedViewById(R.id.llSetting);
                    Intrinsics.checkNotNullExpressionValue(llSetting, "llSetting");
                    int y = llSetting.getTop();
                    // smoothScrollBy takes offsets, so subtracting the current scroll turns them
                    // into an absolute target. For example, a top of 600 with scrollY at 200
                    // scrolls by 400 over 250 ms and ends at 600, and the x offset returns the
                    // view to 0.
                    nsv.smoothScrollBy(0 - nsv.getScrollX(), y - nsv.getScrollY(), 250);
                }
                break;
            }
            case 1: {
                MenuFragment host = (MenuFragment) this.host;
                if (state == ExpandableLayout.State.EXPANDING) {
                    NestedScrollView nsv = (NestedScrollView) host.findCachedViewById(R.id.svContent);
                    LinearLayout llMoreInfo = (LinearLayout) host.findCachedViewById(R.id.llMoreInfo);
                    Intrinsics.checkNotNullExpressionValue(llMoreInfo, "llMoreInfo");
                    int y = llMoreInfo.getTop();
                    nsv.smoothScrollBy(0 - nsv.getScrollX(), y - nsv.getScrollY(), 250);
                }
                break;
            }
            default:
                // Throwing null raises a NullPointerException for an unhandled action.
                throw null;
        }
    }
}
