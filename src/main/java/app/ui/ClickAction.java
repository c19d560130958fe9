/*
 * Adapts a Kotlin function to View.OnClickListener, passing each clicked view straight to it with
 * no debounce or filtering.
 */
package app.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClickAction implements View.OnClickListener {

    public final Function1<View, Unit> action;

    public ClickAction(Function1<View, Unit> action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke(view);
    }
}
