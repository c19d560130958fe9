/*
 * Supplies a ViewPager2 with one PhotoPageFragment per URL, built on demand from the list and the
 * requested position.
 */
package app.ui.listing;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class PhotoPagerAdapter extends FragmentStateAdapter
{
    public final List<String> listOfPhotos;
    
    public PhotoPagerAdapter(final Fragment fragment, final List<String> listOfPhotos) {
        super(fragment);
        // Only the reference is kept, so getItemCount reflects the list's current size at each
        // call.
        this.listOfPhotos = listOfPhotos;
    }
    
    @Override
    public Fragment createFragment(final int position) {
        return new PhotoPageFragment(this.listOfPhotos, position);
    }
    
    @Override
    public int getItemCount() {
        return this.listOfPhotos.size();
    }
}
