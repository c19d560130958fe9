package app.ui;

import android.os.SystemClock;
import android.view.View;

import z.i.a.l;

public final class SafeClickListener implements View.OnClickListener {
    public long lastClickTime;
    public final l<View, z.d> onSafeClick;

    public SafeClickListener(l<? super View, z.d> onSafeClick) {
        this.onSafeClick = (l<View, z.d>) onSafeClick;
    }

    // ignores clicks within 500 ms of the last handled one
    @Override
    public void onClick(View view) {
        // elapsedRealtime keeps counting regardless of wall-clock changes, and a zero start lets
        // the first click through.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 500) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.onSafeClick.h(view);
        }
    }
}
