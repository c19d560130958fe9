/*
 * Focus listener for the password field inside the held dialog view; when that field gains or
 * loses focus, it passes the field and the new focus state to MenuFragment.toggleSoftInput.
 */
package app.ui.hilt;

import android.view.View;
import android.widget.EditText;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.MenuFragment;

public final class MenuPasswordFocusListener implements View.OnFocusChangeListener {
    public final MenuFragment fragment;
    public final View view;

    public MenuPasswordFocusListener(MenuFragment menuFragment, View view) {
        this.fragment = menuFragment;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View focusedView, boolean hasFocus) {
        EditText editText;
        View dialogView = this.view;
        // With no dialog view there is no field to match, so editText stays null.
        if (dialogView != null) {
            editText = (EditText) dialogView.findViewById(R.id.password_dialog_ET);
        } else {
            editText = null;
        }
        // Focus changes on any other view are ignored.
        if (focusedView == editText) {
            View rootView = this.view;
            if (rootView != null) {
                // Looked up again from the same view, so this is the field that matched above.
                EditText passwordField = (EditText) rootView.findViewById(R.id.password_dialog_ET);
                if (passwordField != null) {
                    this.fragment.toggleSoftInput(passwordField, hasFocus);
                }
            }
        }
    }
}
