package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.PreferenceFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import g.j.v4;

/**
 * Per-fragment dependency setup for PreferenceFragment: the component holder is built lazily, the
 * context is wrapped, and injection runs at most once.
 */
public abstract class PreferenceFragmentHiltBase extends BaseFragment implements w.a.b.b {

    public volatile w.a.a.c.c.f componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean injected;

    public PreferenceFragmentHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object j() {
        // Double-checked locking. The field is volatile so the second null check sees a holder
        // another thread has just finished building.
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
            // Built only once, from the context available at that moment. Later calls keep this
            // wrapper even if the underlying context changes.
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.m(), this);
        }
    }

    @Override
    public Context m() {
        // Null only before the first attach. Once the wrapper exists it is returned even when
        // super.m() is null again.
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
        // A wrapper from an earlier attach must belong to the same activity, because the existing
        // wrapper is never replaced.
        if (wrapper != null && w.a.a.c.c.f.b(wrapper) != activity) {
            sameActivity = false;
        }
        v4.A(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Both attach paths inject; the injected flag keeps the second call from injecting again.
        ensureContextWrapper();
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
            ((PreOrderingInjector) j()).inject((PreferenceFragment) this);
        }
    }
}
