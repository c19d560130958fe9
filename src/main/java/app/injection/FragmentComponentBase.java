package app.injection;

import app.ui.hilt.ChangeEmailInjector;
import app.ui.hilt.CouponParentInjector;
import app.ui.hilt.CouponTermInjector;
import app.shop.main.ui.fragments.EditProfileInjector;
import app.shop.main.ui.fragments.MenuInjector;
import app.ui.hilt.MessageDetailInjector;
import app.ui.hilt.PointsPurchaseInjector;
import app.ui.hilt.PreOrderingInjector;
import app.shop.main.ui.fragments.PreferenceInjector;
import app.shop.main.ui.fragments.ProfileInjector;
import app.shop.main.ui.fragments.TermsAndConditionsInjector;
import app.shop.main.ui.fragments.TutorialInjector;
import app.shop.main.ui.fragments.WebViewInjector;
import app.home.banner.HomeFragmentInjector;

import w.a.a.c.b.b;
import w.a.b.a;

/**
 * Has one injector interface per fragment. FragmentComponent overrides an inject method for each
 * of them. Adding a fragment here needs a matching override there, or the build fails.
 */
abstract public class FragmentComponentBase implements
        ChangeEmailInjector,
        CouponParentInjector,
        CouponTermInjector,
        EditProfileInjector,
        MenuInjector,
        MessageDetailInjector,
        PointsPurchaseInjector,
        PreOrderingInjector,
        PreferenceInjector,
        ProfileInjector,
        TermsAndConditionsInjector,
        TutorialInjector,
        WebViewInjector,
        HomeFragmentInjector,

        b, a {



}
