/*
 * Base for ChangeEmailFragment that wires dependency injection on attach. It wraps the host
 * context, lazily builds a FragmentComponentManager, and injects the subclass once through the
 * component. The wrapped context is then returned by getContext and used by the layout inflater,
 * and view-model creation goes through DefaultViewModelFactories. contextWrapper, componentManager
 * and injected are per-instance state that the attach path fills in before other methods rely on
 * them.
 */
package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.solnevex.mainapp.ui.fragments.ChangeEmailFragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class ChangeEmailFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Created on first attach and not reset by this class; while it is still null, getContext can
     * tell the fragment has not been attached.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the double-checked creation in generatedComponent hands a fully built manager to
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        boolean sameActivity = false;
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A null wrapper means this is the first attach; otherwise the wrapper must belong to this
        // same activity, because a reattached fragment would keep a context tied to the old one.
        if (wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity) {
            sameActivity = true;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    /**
     * Reads super.getContext, not the overridden getContext, which calls this method and would
     * otherwise recurse.
     */
    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater receive the fragment-bound wrapped context instead
        // of the plain one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public ChangeEmailFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public void injectFragment() {
        if (!this.injected) {
            // The flag is set before injecting, so the second attach callback does nothing; the
            // component must implement ChangeEmailFragmentInjector and this must be a
            // ChangeEmailFragment, or the casts throw ClassCastException.
            this.injected = true;
            ((ChangeEmailFragmentInjector) generatedComponent()).inject((ChangeEmailFragment) this);
        }
    }

    // Returns null while the fragment is not attached
    @Override
    public Context getContext() {
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        // Once attached, callers get the wrapper rather than the raw host context.
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited default factory is passed to DefaultViewModelFactories, which returns the
        // factory used for this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
