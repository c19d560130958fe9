package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.WebViewFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import g.j.v4;

/**
 * Hilt setup for WebViewFragment: a lazily built component holder, a context wrapped once and a
 * single injection.
 */
public abstract class WebViewHiltBase extends BaseFragment implements w.a.b.b {

    public volatile w.a.a.c.c.f componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean injected;

    public WebViewHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object j() {
        // Double-checked locking on a volatile field, so only one holder is ever built.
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
            // Uses the context present at first use; the wrapper is not rebuilt on later attaches.
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.m(), this);
        }
    }

    @Override
    public Context m() {
        // Returns null before any attach; from then on the cached wrapper is returned.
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
        // The kept wrapper must match the activity being attached, so a differing activity is
        // flagged.
        if (wrapper != null && w.a.a.c.c.f.b(wrapper) != activity) {
            sameActivity = false;
        }
        v4.A(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Called from both attach paths; the injected flag prevents a second injection.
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
            ((WebViewEntryPoint) j()).inject((WebViewFragment) this);
        }
    }
}
