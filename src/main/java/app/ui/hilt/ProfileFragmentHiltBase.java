package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.ProfileFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import g.j.v4;

/**
 * Same setup as the other hilt bases, here for ProfileFragment: lazy component holder, wrapped
 * context and a single injection.
 */
public abstract class ProfileFragmentHiltBase extends BaseFragment implements w.a.b.b {

    public volatile w.a.a.c.c.f componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean injected;

    public ProfileFragmentHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object j() {
        // The volatile field plus the second check under the lock make sure exactly one holder is
        // built, even when threads race.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new w.a.a.c.c.f(this);
                }
            }
        }
        return this.componentManager.j();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Created once and then reused; later attaches never rebuild it.
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.m(), this);
        }
    }

    @Override
    public Context m() {
        // Returns null only if nothing was ever attached. After that the first wrapper keeps being
        // returned.
        if (super.m() == null && this.contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void R(Context context) {
        super.R(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void Q(Activity activity) {
        this.P = true;
        boolean sameActivity = true;
        ContextWrapper wrapper = this.contextWrapper;
        // Attaching again to a different activity is flagged, since the wrapper still points at
        // the first context.
        if (wrapper != null && w.a.a.c.c.f.b(wrapper) != activity) {
            sameActivity = false;
        }
        v4.A(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Safe to reach from both attach callbacks, because injection is guarded by the injected
        // flag.
        inject();
    }

    @Override
    public LayoutInflater b0(Bundle bundle) {
        LayoutInflater inflater = w();
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    @Override
    public v.q.e0_2.b n() {
        return v4.P0(this, super.n());
    }

    // Injects the fragment's dependencies only once.
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((CouponTermInjector) j()).inject((ProfileFragment) this);
        }
    }
}
