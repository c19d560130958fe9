package app.injection;

import app.ui.hilt.ChangeEmailInjector;
import app.ui.hilt.CouponParentInjector;
import app.ui.hilt.CouponTermInjector;
import app.ui.hilt.CouponParentEntryPoint;
import app.ui.hilt.CouponTermEntryPoint;
import app.ui.hilt.MessageDetailInjector;
import app.ui.hilt.PointsPurchaseInjector;
import app.ui.hilt.PreOrderingInjector;
import app.ui.hilt.MenuEntryPoint;
import app.ui.hilt.MessageDetailEntryPoint;
import app.ui.hilt.TermsAndConditionsEntryPoint;
import app.ui.hilt.TutorialEntryPoint;
import app.ui.hilt.WebViewEntryPoint;
import app.home.banner.HomeFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Has one injector interface per fragment. FragmentComponent overrides an inject method for each
 * of them. Adding a fragment here needs a matching override there, or the build fails.
 */
abstract public class FragmentComponentBase implements
        ChangeEmailInjector,
        CouponParentInjector,
        CouponTermInjector,
        CouponParentEntryPoint,
        CouponTermEntryPoint,
        MessageDetailInjector,
        PointsPurchaseInjector,
        PreOrderingInjector,
        MenuEntryPoint,
        MessageDetailEntryPoint,
        TermsAndConditionsEntryPoint,
        TutorialEntryPoint,
        WebViewEntryPoint,
        HomeFragmentInjector,

        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {



}
