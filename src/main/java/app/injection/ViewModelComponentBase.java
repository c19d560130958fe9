/*
 * Base of AppComponent that joins the application injector with Hilt's entry point for building
 * activity-retained components, so one object serves both lookups.
 */
package app.injection;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

abstract public class ViewModelComponentBase implements
        ApplicationInjector,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        GeneratedComponent {
}
