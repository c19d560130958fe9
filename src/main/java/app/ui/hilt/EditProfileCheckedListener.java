/*
 * Relays every checked-state change of a compound button to
 * EditProfileFragment.updateSaveButtonState, ignoring which button changed and its new state.
 */
package app.ui.hilt;

import android.widget.CompoundButton;

import com.solnevex.mainapp.ui.fragments.EditProfileFragment;

public final class EditProfileCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EditProfileFragment fragment;

    public EditProfileCheckedListener(EditProfileFragment editProfileFragment) {
        this.fragment = editProfileFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.updateSaveButtonState();
    }
}
