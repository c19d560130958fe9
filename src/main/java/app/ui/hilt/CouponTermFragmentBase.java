package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.CouponTermFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import g.j.v4;

/**
 * Base for CouponTermFragment: builds its component lazily and injects it once on attach.
 */
public abstract class CouponTermFragmentBase extends BaseFragment implements w.a.b.b {
    public ContextWrapper contextWrapper;
    public volatile w.a.a.c.c.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        boolean sameActivity = false;
        // This overload does not call super, so it sets mCalled itself to satisfy the fragment's
        // super-call check.
        this.mCalled = true;
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Only a wrapper built for another activity leaves sameActivity false.
        if (contextWrapper2 == null || w.a.a.c.c.f.b(contextWrapper2) == activity) {
            sameActivity = true;
        }
        v4.A(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Built once; later calls reuse the same wrapper.
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = w();
        // A fresh wrapper per call so inflated views carry this fragment for Hilt view injection.
        return LayoutInflater.from(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }

    public CouponTermFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public final Object j() {
        // Double-checked with a volatile field, so concurrent callers create at most one manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new w.a.a.c.c.f(this);
                }
            }
        }
        return this.componentManager.j();
    }

    public void injectFragment() {
        // Both onAttach overloads can run in one attach; the flag is set first so injection
        // happens only once.
        if (!this.injected) {
            this.injected = true;
            ((CouponTermEntryPoint) j()).inject((CouponTermFragment) this);
        }
    }

    // Returns null while the fragment is not attached
    @Override
    public Context getContext() {
        // Once a wrapper exists it is returned even after detach.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public v.q.e0_2.b getDefaultViewModelProviderFactory() {
        return v4.P0(this, super.getDefaultViewModelProviderFactory());
    }
}
