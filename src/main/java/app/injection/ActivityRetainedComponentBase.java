/*
 * Combines the Hilt interfaces an activity-retained component has to fulfil, so
 * AppComponent.ActivityRetainedComponent can hand out activity component builders and its retained
 * lifecycle.
 */
package app.injection;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

abstract public class ActivityRetainedComponentBase implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {
}
