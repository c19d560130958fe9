package com.solnevex.mainapp;

import android.app.Dialog;
import android.widget.TextView;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;

/** The app's own dialogs (ConfirmDialog, AlertStatementDialog) as they are on screen. */
public final class ShownDialogs {
    private ShownDialogs() {}

    /** The newest dialog still showing that has a view with this id, or null. */
    public static Dialog showingWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Text of a view of the newest showing dialog that has it, or null. */
    public static String text(int viewId) {
        Dialog dialog = showingWith(viewId);
        return dialog == null ? null : ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /** Clicks a button of the newest showing dialog that has it; fails when none shows it. */
    public static void click(int viewId) {
        Dialog dialog = showingWith(viewId);
        if (dialog == null) {
            throw new AssertionError("no dialog on screen with view " + viewId);
        }
        dialog.findViewById(viewId).performClick();
        AppHost.settle();
    }
}
