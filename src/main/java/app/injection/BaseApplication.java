package app.injection;

import android.app.Application;

import com.solnevex.mainapp.MainApplication;

import w.a.b.b;

public abstract class BaseApplication extends Application implements b {



    public final w.a.a.c.c.d componentManager =
            new w.a.a.c.c.d(new w.a.a.c.c.e() {

            });


    @Override
    public final Object j() {
        return componentManager.j();
    }



    /**
     * Injection runs before super.onCreate so its fields are set first. The cast requires this to
     * be a MainApplication.
     */
    @Override
    public void onCreate() {
        ((ApplicationInjector) componentManager.j())
                .inject((MainApplication) this);
        super.onCreate();
    }
}
