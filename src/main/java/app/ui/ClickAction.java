package app.ui;

import android.view.View;

import z.i.a.l;

/**
 * Forwards every click to the action, with no throttling unlike SafeClickListener.
 */
public final class ClickAction implements View.OnClickListener {

    public final l action;

    public ClickAction(l action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        l action = this.action;
        action.h(view);
    }
}
