/*
 * Debounces clicks: the wrapped function runs only when at least 500 ms of elapsedRealtime have
 * passed since the last click it handled.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SafeClickListener implements View.OnClickListener {
    public long lastClickTime;
    public final Function1<View, Unit> onSafeClick;

    public SafeClickListener(Function1<? super View, Unit> onSafeClick) {
        this.onSafeClick = (Function1<View, Unit>) onSafeClick;
    }

    // ignores clicks within 500 ms of the last handled one
    @Override
    public void onClick(View view) {
        // Dropped clicks do not move lastClickTime: with one handled at 10000, a tap at 10300 is
        // ignored and one at 10500 runs.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 500) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.onSafeClick.invoke(view);
        }
    }
}
