/*
 * Click handler for the date-of-birth field in EditProfileFragment. It opens a dialog holding a
 * NumberPicker limited to 1 through 12. Nothing is shown when the field already holds text other
 * than "-". The positive button passes the picker to EditProfileNumberPickerListener.
 */
package app.ui.hilt;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.EditProfileFragment;

import app.interceptor.HelperUtil2;

public final class DateOfBirthClickListener implements View.OnClickListener {
    public final EditProfileFragment fragment;

    @Override
    public final void onClick(View view) {
        // The picker only opens while no date of birth has been entered
        EditText editText = (EditText) this.fragment.findCachedView(R.id.tvDateOfBirth);
        // An empty field and the placeholder "-" both count as unset; any other text ends the
        // click here.
        if (!HelperUtil2.isEmpty(editText.getText().toString())) {
            CharSequence text = ((EditText) this.fragment.findCachedView(R.id.tvDateOfBirth)).getText();
            if (!text.toString().equals("-")) {
                return;
            }
        }
        NumberPicker numberPicker = new NumberPicker(fragment.requireContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setView(numberPicker);
        // Defaults to 1, the picker's minimum, when the field holds no number.
        int initialValue = 1;
        numberPicker.setMaxValue(12);
        numberPicker.setMinValue(1);
        EditText editText2 = (EditText) fragment.findCachedView(R.id.tvDateOfBirth);
        if (!HelperUtil2.isEmpty(editText2.getText().toString())) {
            CharSequence text2 = ((EditText) fragment.findCachedView(R.id.tvDateOfBirth)).getText();
            if (!text2.toString().equals("-")) {
                EditText editText3 = (EditText) fragment.findCachedView(R.id.tvDateOfBirth);
                initialValue = Integer.parseInt(editText3.getText().toString());
            }
        }
        numberPicker.setValue(initialValue);
        builder.setPositiveButton(R.string.picker_done, new EditProfileNumberPickerListener(fragment, numberPicker));
        // Cancel reuses the shared DialogDismissListener instance instead of creating a listener
        // on each click.
        builder.setNegativeButton(R.string.cancel, DialogDismissListener.INSTANCE);
        builder.show();
    }

    public DateOfBirthClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }
}
