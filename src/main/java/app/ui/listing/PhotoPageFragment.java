/*
 * Shows one photo from a list as a pager page. The constructor stores the photo list and this
 * page's index as arguments. onCreateView inflates fragment_photo, and onViewCreated finds ivPhoto
 * through viewCache and loads the URL at that index. onDestroyView empties the cache, so the next
 * view hierarchy is searched afresh instead of reusing views from the destroyed one.
 */
package app.ui.listing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solnevex.mainapp.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.interceptor.HelperUtil2;

public final class PhotoPageFragment extends Fragment {
    /**
     * Raw map from boxed view ids to views that were found. It is created on first use.
     */
    public HashMap viewCache;

    /** The framework rebuilds a page with this constructor and the page's saved arguments. */
    public PhotoPageFragment() {
    }

    public PhotoPageFragment(final List<String> listOfPhotos, final int position) {
        super();
        final Bundle bundle = new Bundle();
        // The list is copied into the arguments, so later changes to the caller's list do not
        // reach this page.
        bundle.putStringArrayList("photos", new ArrayList<>(listOfPhotos));
        bundle.putInt("position", position);
        this.setArguments(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final HashMap cache = this.viewCache;
        if (cache != null) {
            // Drops the views of the destroyed hierarchy. A new view created later repeats the
            // lookup.
            cache.clear();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_photo, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View cached = (View)this.viewCache.get(R.id.ivPhoto);
        if (cached == null) {
            // onViewCreated runs after onCreateView returns, so getView gives the inflated root
            // here. A null root would leave ivPhoto null, and nothing would be cached.
            final View root = this.getView();
            if (root == null) {
                cached = null;
            }
            else {
                cached = root.findViewById(R.id.ivPhoto);
                // Caches the result under the id. A later lookup in the same view lifetime returns
                // it without searching.
                this.viewCache.put(R.id.ivPhoto, cached);
            }
        }
        final PhotoView ivPhoto = (PhotoView)cached;
        // position must be a valid index into the photos. The pager only creates pages below the
        // list size.
        HelperUtil2.setImageFromUrl(ivPhoto, this.requireArguments().getStringArrayList("photos").get(this.requireArguments().getInt("position")));
    }
}
