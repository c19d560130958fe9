/*
 * Declares the single member-injection call for a PreferenceFragment.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.PreferenceFragment;

public interface PreferenceFragmentInjector {
    void inject(PreferenceFragment fragment);
}
