/*
 * Lets AppComponent.ViewModelComponent act as Hilt's ViewModelComponent and supply the view model
 * map that HiltViewModelFactory reads.
 */
package app.injection;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

abstract public class ViewModelBuilderBase implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        ViewModelComponent, GeneratedComponent {
}
