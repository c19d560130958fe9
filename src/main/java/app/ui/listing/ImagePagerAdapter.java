/*
 * Serves one TutorialPageFragment per image resource id: the page count is the list's size, and
 * position n builds a new page from the nth id. The list is stored as given, not copied.
 */
package app.ui.listing;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class ImagePagerAdapter extends FragmentStateAdapter {
    public final List<Integer> imageResIds;

    public ImagePagerAdapter(Fragment fa, List<Integer> listOfImageSrc) {
        super(fa);
        this.imageResIds = listOfImageSrc;
    }

    @Override
    public int getItemCount() {
        return this.imageResIds.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return new TutorialPageFragment(this.imageResIds.get(position).intValue());
    }
}
