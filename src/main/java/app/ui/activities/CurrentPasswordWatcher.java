/*
 * Watches the current-password field. After each edit it compares the whole text with the
 * activity's stored currentPassword. On a mismatch it fills tv_current_password_warning with the
 * password_current_is_incorrect string, and on a match it empties it. The before and during
 * callbacks do nothing.
 */
package app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.ChangePasswordActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentPasswordWatcher implements TextWatcher {
    public final ChangePasswordActivity activity;

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public CurrentPasswordWatcher(ChangePasswordActivity changePasswordActivity) {
        this.activity = changePasswordActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        TextView textView;
        String string;
        // String.valueOf never returns null, so a null currentPassword on the activity always
        // counts as a mismatch and shows the warning.
        if (!Intrinsics.areEqual(String.valueOf(editable), this.activity.currentPassword)) {
            textView = (TextView) this.activity.findCachedViewById(R.id.tv_current_password_warning);
            string = this.activity.getString(R.string.password_current_is_incorrect);
        } else {
            textView = (TextView) this.activity.findCachedViewById(R.id.tv_current_password_warning);
            string = "";
        }
        textView.setText(string);
    }
}
