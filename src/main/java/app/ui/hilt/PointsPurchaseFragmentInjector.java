package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.PointsPurchaseFragment;

/**
 * Declares the member-injection method for PointsPurchaseFragment.
 */
public interface PointsPurchaseFragmentInjector {
    void inject(PointsPurchaseFragment pointsPurchaseFragment);
}
