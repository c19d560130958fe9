package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.EditProfileFragment;

/**
 * Declares the member-injection method for EditProfileFragment.
 */
public interface EditProfileFragmentInjector {
    void inject(EditProfileFragment editProfileFragment);
}
