package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.ChangeEmailFragment;

/**
 * Declares a single inject method that takes a ChangeEmailFragment.
 */
public interface MessageDetailInjector {
    void inject(ChangeEmailFragment fragment);
}
