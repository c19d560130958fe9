/*
 * Feeds a ViewPager2 with one MessageDetailViewFragment per photo URL. Each page gets the whole
 * photo list and its own position as arguments, plus the shared onImageClick callback.
 */
package app.ui.listing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.solnevex.mainapp.ui.adapters.MessageDetailViewFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageDetailPagerAdapter extends FragmentStateAdapter {
    public final List<String> listOfPhotos;
    public final Function1<Integer, Unit> onImageClick;

    public MessageDetailPagerAdapter(final Fragment fragment, final List<String> listOfPhotos, final Function1<? super Integer, Unit> onImageClick) {
        super(fragment);
        this.listOfPhotos = listOfPhotos;
        this.onImageClick = (Function1<Integer, Unit>)onImageClick;
    }

    @Override
    public Fragment createFragment(final int position) {
        final MessageDetailViewFragment messageDetailViewFragment = new MessageDetailViewFragment();
        final Bundle bundle = new Bundle();
        // Bundle takes an ArrayList, so each page gets its own copy of the whole list.
        bundle.putStringArrayList("photos", new ArrayList<>(listOfPhotos));
        bundle.putInt("position", position);
        messageDetailViewFragment.setArguments(bundle);
        // The callback is set on the instance and is not stored in the bundle.
        messageDetailViewFragment.onImageClick = onImageClick;
        return messageDetailViewFragment;
    }

    @Override
    public int getItemCount() {
        // One page for each photo URL.
        return this.listOfPhotos.size();
    }
}
