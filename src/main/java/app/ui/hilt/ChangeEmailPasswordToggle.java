package app.ui.hilt;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.ChangeEmailFragment;

/**
 * Toggles the current-password field between shown and hidden text on each click. The fragment's
 * isPasswordVisible flag records the shown state, and the icon follows it.
 */
public final class ChangeEmailPasswordToggle implements View.OnClickListener {
    public final ChangeEmailFragment fragment;

    public ChangeEmailPasswordToggle(ChangeEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!fragment.isPasswordVisible) {
            ((EditText) fragment.findCachedView(R.id.etCurrentPassword)).setInputType(0x91); // show
            // Flipped together with the input type, so the next click takes the other branch and
            // the icon matches the field.
            fragment.isPasswordVisible = !fragment.isPasswordVisible;
            ((ImageButton) fragment.findCachedView(R.id.btnCurrentPassword)).setImageResource(R.drawable.ic_eye_open);
        } else {
            ((EditText) fragment.findCachedView(R.id.etCurrentPassword)).setInputType(0x81); // hide
            fragment.isPasswordVisible = !fragment.isPasswordVisible;
            ((ImageButton) fragment.findCachedView(R.id.btnCurrentPassword)).setImageResource(R.drawable.ic_eye_closed);

        }
    }
}
