/*
 * Contract by which BaseApplication asks its component to inject MainApplication.
 */
package app.injection;

import com.solnevex.mainapp.MainApplication;

public interface ApplicationInjector {
     public void inject(MainApplication mainApplication);
}
