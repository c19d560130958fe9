package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.PreOrderingFragment;

/**
 * Declares the member-injection method for PreOrderingFragment.
 */
public interface PreOrderingFragmentInjector {
    void inject(PreOrderingFragment preOrderingFragment);
}
