/*
 * Keeps the current-password warning label in step with the field's text. After each edit the
 * whole text is checked with HelperUtil2.isEmpty: an empty result shows the localized
 * password_cannot_be_empty message, and anything else clears the label. The before-change and
 * during-change callbacks do nothing, so the check runs once per edit on the final text.
 */
package app.ui.hilt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.ChangePasswordFragment;

import app.interceptor.HelperUtil2;

public final class ChangePasswordWarningWatcher implements TextWatcher {
    public final ChangePasswordFragment fragment;

    public ChangePasswordWarningWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {/* Nothing to do here */}

    @Override
    public void afterTextChanged(Editable editable) {
        final String currentPassword = String.valueOf(editable);
        if (HelperUtil2.isEmpty(currentPassword))
            ((TextView) fragment.findCachedView(R.id.tv_current_password_warning)).setText(fragment.getString(R.string.password_cannot_be_empty));
        else
            ((TextView) fragment.findCachedView(R.id.tv_current_password_warning)).setText("");

    }
}
