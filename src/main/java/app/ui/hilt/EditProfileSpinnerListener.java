/*
 * Asks the edit-profile fragment to recompute its save button state whenever a spinner item is
 * selected.
 */
package app.ui.hilt;

import android.view.View;
import android.widget.AdapterView;

import com.solnevex.mainapp.ui.fragments.EditProfileFragment;

public final class EditProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final EditProfileFragment fragment;

    /**
     * Clearing the selection triggers no update, so the save button keeps whatever state it had.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public EditProfileSpinnerListener(EditProfileFragment editProfileFragment) {
        this.fragment = editProfileFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.updateSaveButtonState();
    }
}
