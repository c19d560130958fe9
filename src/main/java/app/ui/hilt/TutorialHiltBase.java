package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.TutorialFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import g.j.v4;

/**
 * Hilt setup for TutorialFragment: a lazily built component holder, a wrapped context and one-time
 * injection.
 */
public abstract class TutorialHiltBase extends BaseFragment implements w.a.b.b {

    public volatile w.a.a.c.c.f componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean injected;

    public TutorialHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object j() {
        // The volatile field plus the recheck inside the lock ensure that racing first calls build
        // only one holder.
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
            // Made once from the context at that moment; every later lookup reuses it.
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.m(), this);
        }
    }

    @Override
    public Context m() {
        // Null only until the first attach; after that the existing wrapper is returned.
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
        // A reattach to another activity would leave the old wrapper in use, so it is checked
        // against the new activity.
        if (wrapper != null && w.a.a.c.c.f.b(wrapper) != activity) {
            sameActivity = false;
        }
        v4.A(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Both attach callbacks reach here, but the injected flag limits injection to one run.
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
            ((TutorialEntryPoint) j()).inject((TutorialFragment) this);
        }
    }
}
