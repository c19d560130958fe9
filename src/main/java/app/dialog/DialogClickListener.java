/*
 * Handles clicks on the two ConfirmDialog buttons: the action code picks which of the dialog's
 * callbacks runs, and the dialog is then dismissed.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Held as Object and cast on each click, so a value that is not a ConfirmDialog fails with
     * ClassCastException only when clicked.
     */
    public final Object dialog;
    // 0 = confirm button, 1 = cancel button
    public final int action;

    public DialogClickListener(int action, Object dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The callback runs before dismiss; a null callback turns the click into a plain
                // dismiss.
                Function0<Unit> onConfirm = ((ConfirmDialog) this.dialog).onConfirm;
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
                ((ConfirmDialog) this.dialog).dismiss();
                break;
            case 1:
                Function0<Unit> onCancel = ((ConfirmDialog) this.dialog).onCancel;
                if (onCancel != null) {
                    onCancel.invoke();
                }
                ((ConfirmDialog) this.dialog).dismiss();
                break;
            default:
                // Any action other than 0 or 1 throws a NullPointerException, as throwing null
                // does in Java.
                throw null;
        }
    }
}
