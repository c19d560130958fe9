package app.injection;

import w.a.a.b.a;

/**
 * Supertype of ActivityRetainedComponent, listing the interfaces it must implement.
 */
abstract public class ActivityRetainedComponentBase implements
        a,
        w.a.a.c.c.a.a_2,
        w.a.a.c.c.c.c_2,
        w.a.b.a {
}
