/*
 * Toggles three collapsible sections of the menu screen, chosen by index: 0 is settings, 1 is more
 * info and 2 is app info. Each click reads whether the section's ExpandableLayout is expanded,
 * plays the matching collapse or expand rotation on that section's arrow icon, and then collapses
 * or expands the layout with animation. The arrow animation and the layout change both come from
 * that single isExpanded read, so the two stay matched. Expanding a section also fires its
 * expansion listeners, such as MenuScrollListener.
 */
package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.MenuFragment;

import net.cachapa.expandablelayout.ExpandableLayout;

import kotlin.jvm.internal.Intrinsics;

public final class MenuArrowToggleListener implements View.OnClickListener {
    /**
     * Fixed per section; any value other than 0, 1 or 2 makes the click throw.
     */
    public final int index;

    /**
     * Must be a MenuFragment; it supplies the cached views and the context used to load the
     * animations.
     */
    public final Object host;

    public MenuArrowToggleListener(int index, Object host) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                ExpandableLayout expandableLayout = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elSetting);
                Intrinsics.checkNotNullExpressionValue(expandableLayout, "elSetting");
                // The expanded state at the moment of the click decides the direction; a click
                // during an animation still follows whatever isExpanded reports.
                if (expandableLayout.isExpanded()) {
                    ImageView imageView = (ImageView) ((MenuFragment) host).findCachedViewById(R.id.ivSettingArrow);
                    // The arrow animation starts before the layout change, so both run at the same
                    // time.
                    imageView.startAnimation(AnimationUtils.loadAnimation(((MenuFragment) host).requireContext(), R.anim.rotate_90_degree_collapse));
                    ExpandableLayout expandableLayout1 = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elSetting);
                    // collapse() animates the section closed.
                    expandableLayout1.collapse();
                } else {
                    ImageView imageView = (ImageView) ((MenuFragment) host).findCachedViewById(R.id.ivSettingArrow);
                    imageView.startAnimation(AnimationUtils.loadAnimation(((MenuFragment) host).requireContext(), R.anim.rotate_90_degree_expand));
                    ExpandableLayout expandableLayout1 = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elSetting);
                    // The second true asks the layout to animate the expansion instead of jumping
                    // open.
                    expandableLayout1.setExpanded(true, true);
                }
                break;
            }
            // More-info section: elMoreInfo with the ivMoreInfoArrow icon.
            case 1: {
                ExpandableLayout expandableLayout = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elMoreInfo);
                Intrinsics.checkNotNullExpressionValue(expandableLayout, "elMoreInfo");
                if (expandableLayout.isExpanded()) {
                    ImageView imageView = (ImageView) ((MenuFragment) host).findCachedViewById(R.id.ivMoreInfoArrow);
                    imageView.startAnimation(AnimationUtils.loadAnimation(((MenuFragment) host).requireContext(), R.anim.rotate_90_degree_collapse));
                    ExpandableLayout expandableLayout1 = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elMoreInfo);
                    expandableLayout1.collapse();
                } else {
                    ImageView imageView = (ImageView) ((MenuFragment) host).findCachedViewById(R.id.ivMoreInfoArrow);
                    imageView.startAnimation(AnimationUtils.loadAnimation(((MenuFragment) host).requireContext(), R.anim.rotate_90_degree_expand));
                    ExpandableLayout expandableLayout1 = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elMoreInfo);
                    expandableLayout1.setExpanded(true, true);
                }
                break;
            }
            // App-info section: elAPPInfo with the ivAppArrow icon; MenuScrollListener has no case
            // that scrolls to this section.
            case 2: {
                ExpandableLayout expandableLayout = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elAPPInfo);
                Intrinsics.checkNotNullExpressionValue(expandableLayout, "elAPPInfo");
                if (expandableLayout.isExpanded()) {
                    ImageView imageView = (ImageView) ((MenuFragment) host).findCachedViewById(R.id.ivAppArrow);
                    imageView.startAnimation(AnimationUtils.loadAnimation(((MenuFragment) host).requireContext(), R.anim.rotate_90_degree_collapse));
                    ExpandableLayout expandableLayout1 = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elAPPInfo);
                    expandableLayout1.collapse();
                } else {
                    ImageView imageView = (ImageView) ((MenuFragment) host).findCachedViewById(R.id.ivAppArrow);
                    imageView.startAnimation(AnimationUtils.loadAnimation(((MenuFragment) host).requireContext(), R.anim.rotate_90_degree_expand));
                    ExpandableLayout expandableLayout1 = (ExpandableLayout) ((MenuFragment) host).findCachedViewById(R.id.elAPPInfo);
                    expandableLayout1.setExpanded(true, true);
                }
                break;
            }
            default:
                // Throwing null raises a NullPointerException for an unhandled index.
                throw null;
        }
    }
}
