/*
 * Base for HomeFragment that connects it to Hilt injection. It lazily builds one
 * FragmentComponentManager and wraps the host context so lookups go through the fragment's
 * component. It injects the fragment once, on first attach. Both onAttach overloads wrap the
 * context and then inject; the injected flag turns the second call into a no-op. getContext, the
 * layout inflater and the default ViewModel factory all return Hilt-aware versions.
 */
package app.home.banner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.hilt.BaseFragment;

import com.solnevex.mainapp.ui.fragments.home.HomeFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends BaseFragment
    implements GeneratedComponentManager<Object> {

  public ContextWrapper componentContext;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public HiltFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking. The volatile field makes a manager created on one thread visible to
    // others, and the lock ensures only one manager is ever built.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();

    injectFragmentOnce();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // componentContext is kept from the first attach and never reset, so attaching to a different
    // activity is rejected.
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initContextWrapper();
    injectFragmentOnce();
  }

  public void injectFragmentOnce() {
    if (!injected) {
      injected = true;
      ((HomeFragmentInjector) generatedComponent())
          .inject((HomeFragment) this);
    }
  }

  @Override
  public Context getContext() {
    // Before attach, both contexts are null, so null is returned instead of wrapping a null
    // context.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment receive a context that resolves through the fragment's
    // component.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final void initContextWrapper() {
    if (componentContext == null) {
      Context context = super.getContext();
      this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt-provided ViewModels be created through the default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
