/*
 * Hilt base for PreferenceFragment, layered over BaseFragment. generatedComponent lazily builds
 * one FragmentComponentManager, and ensureContextWrapper wraps the host context once, so
 * getContext and onGetLayoutInflater hand out Hilt wrappers instead of raw contexts. Each onAttach
 * builds the wrapper and then calls inject, which reaches the component through generatedComponent
 * and injects this as a PreferenceFragment.
 */
package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.PreferenceFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class PreferenceFragmentHiltBase extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Created on the first call of generatedComponent; volatile so a thread that sees it non-null
     * also sees it fully built.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * The monitor for creating componentManager; final so every thread locks the same object.
     */
    public final Object componentLock = new Object();

    /**
     * Set once by ensureContextWrapper and kept afterwards; getContext returns it in place of the
     * raw context.
     */
    public ContextWrapper contextWrapper;

    /**
     * Stays true after the first attach, including across a detach and a later reattach.
     */
    public boolean injected;

    public PreferenceFragmentHiltBase(int layoutId) {
        super(layoutId);
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Locking happens only while the manager is missing, and the check inside the lock stops
        // two threads from each creating one.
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
        // Null only before the first attach. Once the wrapper exists it is returned even when
        // super.getContext() is null again.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before inject, so the wrapper is in place by the time dependencies are injected.
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity = true;
        ContextWrapper wrapper = this.contextWrapper;
        // A wrapper left from an earlier attach to a different activity makes checkState throw, so
        // the fragment cannot move between activities.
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
        // The inflater is rebuilt on a Hilt context wrapper, so views it inflates get that wrapper
        // as their context.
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
            ((PreferenceFragmentInjector) generatedComponent()).inject((PreferenceFragment) this);
        }
    }
}
