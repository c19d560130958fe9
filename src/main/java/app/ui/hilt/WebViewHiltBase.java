/*
 * Hilt base for WebViewFragment. generatedComponent makes a FragmentComponentManager on first use,
 * and ensureContextWrapper wraps the host context once. Both onAttach overloads create the wrapper
 * before calling inject, which casts the component to WebViewEntryPoint and injects this as a
 * WebViewFragment. getContext, the layout inflater and the default view model factory all go
 * through Hilt.
 */
package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.WebViewFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class WebViewHiltBase extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Stays null until generatedComponent runs; only that method assigns it.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;

    /**
     * The guard for inject, set before the component call.
     */
    public boolean injected;

    public WebViewHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The outer check avoids the lock after creation, and the inner check under the lock
        // ensures just one manager is made.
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
            // super.getContext() is the raw host context; the wrapper built from it is cached
            // here.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while no host context exists and no wrapper has been built.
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
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        ContextWrapper wrapper = this.contextWrapper;
        // The state check fails when an earlier wrapper belongs to a different activity than the
        // one attaching now.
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
        // Rebuilt from a Hilt context wrapper around the inflater, so inflated views get that
        // wrapper as their context.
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
            ((WebViewEntryPoint) generatedComponent()).inject((WebViewFragment) this);
        }
    }
}
