package app.injection;

import app.ui.activities.MainActivityInjector;
import app.ui.activities.QrCodeInjector;
import app.ui.activities.SplashInjector;

import w.a.a.c.b.a;

/**
 * Groups the activity injector interfaces that ActivityComponent implements.
 */
abstract public class FragmentInjectorBase
        implements MainActivityInjector, QrCodeInjector, SplashInjector,
        a, w.a.a.c.c.f.a, w.a.b.a {



}
