/*
 * Gathers in one abstract type the per-fragment injector and entry-point interfaces, together with
 * Hilt's FragmentComponent, its fragment view model entry point and the GeneratedComponent marker.
 * AppComponent.FragmentComponent extends it and supplies the inject methods and
 * getHiltInternalFactoryFactory. As a result, a single fragment component object can be cast to
 * whichever of these interfaces a fragment asks for.
 */
package app.injection;

import app.ui.hilt.PointsPurchaseFragmentInjector;
import app.ui.hilt.PreOrderingFragmentInjector;
import app.ui.hilt.ProfileFragmentInjector;
import app.ui.hilt.CouponParentEntryPoint;
import app.ui.hilt.CouponTermEntryPoint;
import app.ui.hilt.ChangeEmailFragmentInjector;
import app.ui.hilt.EditProfileFragmentInjector;
import app.ui.hilt.PreferenceFragmentInjector;
import app.ui.hilt.MenuEntryPoint;
import app.ui.hilt.MessageDetailEntryPoint;
import app.ui.hilt.TermsAndConditionsEntryPoint;
import app.ui.hilt.TutorialEntryPoint;
import app.ui.hilt.WebViewEntryPoint;
import app.home.banner.HomeFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

abstract public class FragmentComponentBase implements
        PointsPurchaseFragmentInjector,
        PreOrderingFragmentInjector,
        ProfileFragmentInjector,
        CouponParentEntryPoint,
        CouponTermEntryPoint,
        ChangeEmailFragmentInjector,
        EditProfileFragmentInjector,
        PreferenceFragmentInjector,
        MenuEntryPoint,
        MessageDetailEntryPoint,
        TermsAndConditionsEntryPoint,
        TutorialEntryPoint,
        WebViewEntryPoint,
        HomeFragmentInjector,

        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {



}
