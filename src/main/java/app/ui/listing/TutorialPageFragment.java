/*
 * Shows one tutorial image in a page whose ScrollView consumes every touch, so the user cannot
 * scroll it. The image resource id is stored in the arguments. Views are looked up through
 * findCachedView, which caches them in viewCache, and onDestroyView empties that cache.
 */
package app.ui.listing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.solnevex.mainapp.R;

import java.util.HashMap;

public final class TutorialPageFragment extends Fragment {
    public HashMap viewCache;

    /** The framework rebuilds a page with this constructor and the page's saved arguments. */
    public TutorialPageFragment() {
    }

    public TutorialPageFragment(final int imageResId) {
        final Bundle bundle = new Bundle();
        bundle.putInt("imageResId", imageResId);
        this.setArguments(bundle);
    }

    /**
     * Returns the view with this id from the current hierarchy and caches it for later calls.
     * While getView is null it returns null and caches nothing. A cached view is returned until
     * onDestroyView clears the map.
     */
    public View findCachedView(final int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View value;
        if ((value = (View)this.viewCache.get(key)) == null) {
            final View root = this.getView();
            if (root == null) {
                return null;
            }
            value = root.findViewById(key);
            this.viewCache.put(key, value);
        }
        return value;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final HashMap cache = this.viewCache;
        if (cache != null) {
            // Forgets views of the destroyed hierarchy, so lookups after a new onCreateView search
            // the new one.
            cache.clear();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_tutorial_page, viewGroup, false);
    }

    @Override
    @SuppressLint({ "ClickableViewAccessibility" })
    public void onViewCreated(final View view, final Bundle bundle) {
        // requireArguments throws if the fragment has no arguments. A missing key reads as 0.
        final int imageResId = this.requireArguments().getInt("imageResId");
        ((ImageView)this.findCachedView(R.id.ivPhoto)).setImageResource(imageResId);
        ((ScrollView)this.findCachedView(R.id.slRoot)).setOnTouchListener(TouchConsumer.INSTANCE);
    }
}
