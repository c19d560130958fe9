/*
 * Dialog click listener that writes the month chosen in a NumberPicker into the edit-profile
 * fragment's calendar, whichever button was clicked.
 */
package app.ui.hilt;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Calendar;

import com.solnevex.mainapp.ui.fragments.EditProfileFragment;

public final class EditProfileNumberPickerListener implements DialogInterface.OnClickListener {
    public final EditProfileFragment fragment;
    public final NumberPicker picker;

    public EditProfileNumberPickerListener(EditProfileFragment editProfileFragment, NumberPicker numberPicker) {
        this.fragment = editProfileFragment;
        this.picker = numberPicker;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The picker value goes through monthToIndex before it is stored.
        this.fragment.calendar.set(Calendar.MONTH, this.fragment.monthToIndex(this.picker.getValue()));
        // Runs after the calendar is updated, so the date-of-birth text reflects the newly chosen
        // month.
        this.fragment.updateDateOfBirthText();
    }
}
