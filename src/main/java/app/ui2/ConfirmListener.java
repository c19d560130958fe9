/*
 * Turns the completion of a Google Play services Task<Boolean> into one of two no-argument
 * callbacks. The task's Boolean result is never read; only whether the task succeeded decides
 * which callback runs.
 */
package app.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ConfirmListener implements OnCompleteListener<Boolean> {
    public final Function0 onTrue;
    public final Function0 onFalse;

    /**
     * Exactly one callback runs per call: onTrue when task.isSuccessful() is true, otherwise onFalse.
     */
    public final void onComplete(@NotNull Task<Boolean> task) {
        Function0 toInvoke = task.isSuccessful() ? this.onTrue : this.onFalse;
        toInvoke.invoke();
    }

    public ConfirmListener(Function0 onTrue, Function0 onFalse) {
        this.onTrue = onTrue;
        this.onFalse = onFalse;
    }
}
