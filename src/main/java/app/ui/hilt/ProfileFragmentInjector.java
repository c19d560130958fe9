/*
 * Declares the single member-injection call for a ProfileFragment.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.ProfileFragment;

public interface ProfileFragmentInjector {
    void inject(ProfileFragment fragment);
}
