package app.injection;

import w.a.b.a;

/**
 * Supertype of AppComponent, which is what makes it the ApplicationInjector used at startup.
 */
abstract public class ViewModelComponentBase implements
        ApplicationInjector,
        w.a.a.c.c.c.a,
        a {
}
