/*
 * Lazily creates the app's AppComponent and injects the application into it at startup.
 * ApplicationComponentManager calls the supplier on the first generatedComponent request and
 * returns that same component afterwards, so onCreate and later callers share one instance.
 */
package app.injection;

import android.app.Application;

import com.solnevex.mainapp.MainApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {



    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return new AppComponent(new ApplicationContextModule(BaseApplication.this));
                }

            });


    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }



    @Override
    public void onCreate() {
        ((ApplicationInjector) componentManager.generatedComponent())
                .inject((MainApplication) this);
        // Injection runs before super.onCreate, and the running application has to be a
        // MainApplication for the cast above to succeed.
        super.onCreate();
    }
}
