/*
 * Declares the single member-injection call for a ChangeEmailFragment.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.ChangeEmailFragment;

public interface ChangeEmailFragmentInjector {
    void inject(ChangeEmailFragment fragment);
}
