/*
 * Does the Hilt setup beneath MenuFragment. On attach it wraps the host context with one bound to
 * this fragment, then injects the fragment's fields through MenuEntryPoint from a lazily created
 * component. The wrapper comes first and injection second, each guarded so repeated attach calls
 * don't redo them. getContext, onGetLayoutInflater and the view model factory then route through
 * Hilt.
 */
package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.solnevex.mainapp.ui.fragments.MenuFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

public abstract class HiltMenuFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public ContextWrapper contextWrapper;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  public final void initializeContextWrapper() {
    // Built once from the host context current at that time; later calls keep the first wrapper,
    // which the check in onAttach(Activity) relies on.
    if (contextWrapper == null) {
      Context context = super.getContext();
      contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
    }
  }

  public HiltMenuFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContextWrapper();
    inject();
  }

  public void inject() {
    // Set before injecting and never cleared here, so the second onAttach call, which AndroidX
    // makes when an activity hosts the fragment, does nothing.
    if (!injected) {
      injected = true;
      ((MenuEntryPoint) generatedComponent()).inject(((MenuFragment) this));
    }
  }

  @Override
  public Context getContext() {
    // Null only while neither a host context nor a wrapper exists; once built, the wrapper is
    // returned even after the host context is gone.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initializeContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
