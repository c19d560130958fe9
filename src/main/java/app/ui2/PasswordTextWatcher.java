/*
 * Removes spaces from the password field as they are typed. When the new text contains a space, it
 * rebuilds the text without spaces and writes it back into the EditText with id password_dialog_ET
 * inside `view`.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solnevex.mainapp.R;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class PasswordTextWatcher implements TextWatcher {

    public final View view;

    public void afterTextChanged(@Nullable Editable s) {
    }

    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
        // Strip every space from the password input
        if (String.valueOf(s).contains(" ")) {
            String symbol = " ";
            List<String> strList = null;
            if (s != null) {
                // With limit 0, consecutive spaces produce empty parts, and these add nothing when
                // appended.
                strList = StringsKt.split(s.toString(), new String[]{symbol}, false, 0);
            }
            StringBuffer sb = new StringBuffer();
            int len = strList != null ? strList.size() : null;
            int i = 0;
            for (int partCount = len; i < partCount; ++i) {
                String part = strList.get(i);
                sb.append(part);
            }

            ((EditText) this.view.findViewById(R.id.password_dialog_ET)).setText(sb.toString());
            ((EditText) this.view.findViewById(R.id.password_dialog_ET)).setSelection(start);
        }

    }

    public PasswordTextWatcher(View view) {
        this.view = view;
    }
}
