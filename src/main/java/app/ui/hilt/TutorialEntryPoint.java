/*
 * Injection hook through which a TutorialFragment receives its dependencies.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.TutorialFragment;

public interface TutorialEntryPoint {
    void inject(TutorialFragment tutorialFragment);
}
