package app.ui.activities;

/**
 * Only stores the function passed in. It is never invoked here.
 */
public final class LambdaViewModelFactory implements v.t.y.c.b {
    public final z.i.a.a function;

    public LambdaViewModelFactory(z.i.a.a function) {
        this.function = function;
    }
}
