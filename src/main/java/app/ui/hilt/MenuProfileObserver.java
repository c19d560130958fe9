/*
 * When a non-null Profile arrives, it attaches to MenuFragment's terminate-membership row a
 * TermsDialogClickListener built from that profile and this observer.
 */
package app.ui.hilt;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.models.Profile;
import com.solnevex.mainapp.ui.fragments.MenuFragment;

public final class MenuProfileObserver implements Observer<Profile> {
    public final MenuFragment fragment;
    public final View view;

    public MenuProfileObserver(MenuFragment menuFragment, View view) {
        this.fragment = menuFragment;
        this.view = view;
    }

    @Override
    public void onChanged(Profile profile) {
        // A null profile leaves any earlier listener in place; each new profile replaces the
        // previous listener.
        if (profile != null) {
            ((RelativeLayout) this.fragment.findCachedViewById(R.id.tvTerminateMembership)).setOnClickListener(new TermsDialogClickListener(profile, this));
        }
    }
}
