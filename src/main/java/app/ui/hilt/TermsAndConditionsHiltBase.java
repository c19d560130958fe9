package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import g.j.v4;

/**
 * Hilt setup for TermsAndConditionsFragment. The component holder is lazy, the context wrapper is
 * built once, and injection happens once.
 */
public abstract class TermsAndConditionsHiltBase extends BaseFragment implements w.a.b.b {

    public volatile w.a.a.c.c.f componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    public boolean injected;

    public TermsAndConditionsHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object j() {
        // The volatile field and the locked recheck guarantee a single holder, even when j() is
        // first called concurrently.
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
            // Captures the context available on first use; the wrapper is never swapped
            // afterwards.
            this.contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.m(), this);
        }
    }

    @Override
    public Context m() {
        // Null means no attach has happened yet. Later calls always get the cached wrapper.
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
        // The wrapper is kept from the first attach, so a different activity on reattach breaks
        // that assumption and is checked.
        if (wrapper != null && w.a.a.c.c.f.b(wrapper) != activity) {
            sameActivity = false;
        }
        v4.A(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Repeated attaches do not reinject, because inject() sets its flag first.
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
            ((TermsAndConditionsEntryPoint) j()).inject((TermsAndConditionsFragment) this);
        }
    }
}
