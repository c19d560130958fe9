/*
 * Injection hook through which a TermsAndConditionsFragment receives its dependencies.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;

public interface TermsAndConditionsEntryPoint {
    void inject(TermsAndConditionsFragment termsAndConditionsFragment);
}
