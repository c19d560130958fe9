package app.injection;

import w.a.b.a;

/**
 * Supertype of ViewModelComponent, which supplies the map of view model providers.
 */
abstract public class ViewModelBuilderBase implements w.a.a.c.b.d.b, a {
}
