package app.ui.hilt;

import android.view.View;
import android.widget.RelativeLayout;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.models.Profile;
import com.solnevex.mainapp.ui.fragments.MenuFragment;

public final class MenuProfileObserver<T> implements v.q.u_2 {
    public final MenuFragment fragment;
    public final View view;

    public MenuProfileObserver(MenuFragment menuFragment, View view2) {
        this.fragment = menuFragment;
        this.view = view2;
    }

    @Override
    public void a(Object o) {
        Profile profile = (Profile) o;
        // A null profile leaves any earlier listener in place. Each non-null profile replaces it
        // with one bound to that profile.
        if (profile != null) {
            ((RelativeLayout) this.fragment._$_findCachedViewById(R.id.tvTerminateMembership)).setOnClickListener(new TerminateMembershipClickListener(profile, this));
        }
    }
}
