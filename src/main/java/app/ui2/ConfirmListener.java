package app.ui2;

import g.g.a.b.l.c;
import g.g.a.b.l.g_2;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ConfirmListener<TResult> implements c<Boolean> {
    public final Function0 onTrue;
    public final Function0 onFalse;

    /**
     * Exactly one callback runs per call: onTrue when task.n() is true, otherwise onFalse.
     */
    public final void a(@NotNull g_2<Boolean> task) {
        Function0 toInvoke = task.n() ? this.onTrue : this.onFalse;
        toInvoke.invoke();
    }

    public ConfirmListener(Function0 onTrue, Function0 onFalse) {
        this.onTrue = onTrue;
        this.onFalse = onFalse;
    }
}
