/*
 * Click listener for dialog buttons that dismisses the dialog whichever button was pressed.
 */
package app.ui.hilt;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one instance can serve any number of dialogs.
     */
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    public DialogDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
