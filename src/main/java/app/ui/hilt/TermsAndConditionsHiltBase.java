/*
 * Hilt base for TermsAndConditionsFragment over BaseFragment. Both onAttach overloads first make
 * sure the host context is wrapped, then inject through TermsAndConditionsEntryPoint, taken from
 * the lazily built FragmentComponentManager. getContext returns the wrapper, onGetLayoutInflater
 * wraps the inflater's context, and the default view model factory is Hilt's, delegating to the
 * superclass one.
 */
package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class TermsAndConditionsHiltBase extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Read without the lock on the fast path, hence volatile.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Lock object used only while componentManager is being created.
     */
    public final Object componentLock = new Object();

    /**
     * Built once from super.getContext(); later calls to ensureContextWrapper keep this first
     * wrapper.
     */
    public ContextWrapper contextWrapper;

    /**
     * Set to true just before injecting and never cleared.
     */
    public boolean injected;

    public TermsAndConditionsHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The volatile field and the locked recheck guarantee a single holder, even when
        // generatedComponent() is first called concurrently.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Null when there is neither a host context nor a wrapper made earlier; once a wrapper
        // exists it is returned, even after detach.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        // inject follows ensureContextWrapper, so the wrapper is built before injection starts.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        ContextWrapper wrapper = this.contextWrapper;
        // Comparing the wrapper's activity with the new one catches a second attach to another
        // activity, which checkState turns into an exception.
        if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Injects the fragment's dependencies only once.
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TermsAndConditionsEntryPoint) generatedComponent()).inject((TermsAndConditionsFragment) this);
        }
    }
}
