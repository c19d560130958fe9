/*
 * Combines the three activity injector interfaces with Hilt's ActivityComponent, its activity view
 * model entry point and the fragment-builder entry point, so AppComponent.ActivityComponent can be
 * used through any of them.
 */
package app.injection;

import app.ui.activities.MainActivityInjector;
import app.ui.activities.QrCodeInjector;
import app.ui.activities.SplashInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

abstract public class FragmentInjectorBase
        implements MainActivityInjector, QrCodeInjector, SplashInjector,
        ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {



}
