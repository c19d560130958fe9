/*
 * Drives the coupon hub of MainActivity under Robolectric against the backend rule, checking what
 * each coupon list shows and what its detail and terms screen renders. Each test agrees to terms
 * in setUp. It then either logs in and launches through openAsMember, or launches as a guest, and
 * opens the ecoupon bottom-navigation item through openCouponTab. The store and e-shop lists are
 * child fragments of the hub, found with child, while the detail screen is read as the activity's
 * current fragment through currentTerms. HTML content is checked by reading what was last handed
 * to a WebView's shadow, in loaded.
 */
package com.solnevex.mainapp.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.listing.CouponAdapter;
import app.ui.listing.EShopCouponAdapter;
import com.google.android.material.tabs.TabLayout;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ShownDialogs;
import com.solnevex.mainapp.models.EShopCoupon;
import com.solnevex.mainapp.models.MainAppCoupon;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.fragments.CouponParentFragment;
import com.solnevex.mainapp.ui.fragments.CouponTermFragment;
import com.solnevex.mainapp.ui.fragments.EShopCouponFragment;
import com.solnevex.mainapp.ui.fragments.MainAppCouponFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E-coupon hub (jobs 33-34): the ecoupon tab of the main screen with its physical-store and
 * e-shop tabs, and the coupon detail / terms screen opened from either list. The seed member has
 * VA-0001 (balance 2), VA-0002 (balance 1, ends in 10 days), VA-0003 (balance 0) and an expired
 * VA-0004; e-shop codes WELCOME50 and FREESHIP of their own plus the public SUMMER10.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own Backend; the
     * field must stay public and annotated for the runner to apply the rule.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();
    /**
     * Set by openAsMember or by the guest test; openCouponTab and currentTerms dereference it, so
     * it must be set before either is called.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each launch starts with the terms already agreed whether or not
     * the test then logs in.
     */
    @Before
    public void setUp() {
        SeedMember.agreeToTerms();
    }

    /**
     * Logging in before launchApp makes the main screen start with a member session; the guest
     * test calls launchApp alone instead.
     */
    private void openAsMember() {
        SeedMember.logIn();
        main = SeedMember.launchApp();
    }

    /**
     * The store list holds exactly two names in this order, so two of the four seed coupons are
     * not listed at all.
     */
    @Test
    public void physicalStoreTabListsCouponsWithBalanceAndOpensTheirDetail() {
        openAsMember();
        CouponParentFragment hub = openCouponTab();
        MainAppCouponFragment store = child(hub, MainAppCouponFragment.class);
        RecyclerView list = store.requireView().findViewById(R.id.rvCoupon);
        List<String> names = new ArrayList<>();
        // Names come from the adapter's backing list rather than from the rows, so coupons whose
        // rows are not yet bound are still counted.
        for (MainAppCoupon coupon : ((CouponAdapter) list.getAdapter()).coupons) {
            names.add(coupon.getName());
        }
        assertEquals(List.of("$50 Cash Coupon", "Free Coffee"), names);
        // Scrolling and settling makes sure a view holder is bound at position 1;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(1);
        AppHost.settle();
        View coffee = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Free Coffee", ((TextView) coffee.findViewById(R.id.tvTitle)).getText().toString());
        // The same coupon later reports a count of 1 on its detail, and its soon-to-expire label
        // is expected both in the row and on the detail.
        assertEquals(View.VISIBLE, coffee.findViewById(R.id.tvSoonToExpire).getVisibility());

        // The terms link inside the row, not the row itself, opens CouponTermFragment; settle lets
        // the transaction and the screen's loading finish before it is read.
        coffee.findViewById(R.id.tvTermsOfUse).performClick();
        AppHost.settle();
        CouponTermFragment detail = currentTerms();
        View view = detail.requireView();
        assertEquals("Free Coffee", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        // The trailing space keeps a count such as 10 or 12 from passing as 1, whatever wording
        // follows the number.
        assertTrue(((TextView) view.findViewById(R.id.tvRemainCount)).getText().toString().startsWith("1 "));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvSoonToExpire).getVisibility());
        // The description and the terms are both web views here, so their text is read from the
        // HTML last loaded into them rather than from a TextView.
        assertTrue(loaded(view.findViewById(R.id.tvDescription)).contains("One free coffee at any store cafe."));
        assertTrue(loaded(view.findViewById(R.id.wvTerms)).contains("Valid at all physical stores."));
    }

    @Test
    public void eshopCouponShowsItsInfoAndOpensItsTerms() {
        openAsMember();
        CouponParentFragment hub = openCouponTab();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab 1 is the e-shop tab; comparing against the string resource keeps the check
        // independent of the label's wording.
        assertEquals(main.getString(R.string.for_eshop_app), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).view.performClick();
        AppHost.settle();

        EShopCouponFragment eshop = child(hub, EShopCouponFragment.class);
        RecyclerView list = eshop.requireView().findViewById(R.id.rvCoupon);
        List<EShopCoupon> coupons = ((EShopCouponAdapter) list.getAdapter()).coupons;
        // Stays -1 if WELCOME50 is missing, but the size and containsAll checks fail first in that
        // case, so -1 never reaches the row lookup.
        int welcome = -1;
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < coupons.size(); i++) {
            codes.add(coupons.get(i).getDiscountCode());
            if ("WELCOME50".equals(coupons.get(i).getDiscountCode())) {
                welcome = i;
            }
        }
        // Three codes, the member's two plus the public one, in any order the server returns,
        // hence containsAll rather than an ordered compare.
        assertEquals(3, coupons.size());
        // The listed codes are the failure message, so a mismatch prints what was actually shown.
        assertTrue(codes.toString(), codes.containsAll(List.of("WELCOME50", "FREESHIP", "SUMMER10")));
        assertEquals(View.VISIBLE, eshop.requireView().findViewById(R.id.topBanner).getVisibility());

        // No scrolling is done here, so the WELCOME50 row must already be laid out for its view
        // holder to be found.
        View row = list.findViewHolderForAdapterPosition(welcome).itemView;
        assertEquals("WELCOME50", ((TextView) row.findViewById(R.id.tvPromoCode)).getText().toString());
        // Tapping the description opens a dialog carrying the coupon's title and conditions; it is
        // confirmed before the terms link is tapped.
        row.findViewById(R.id.tvDescription).performClick();
        AppHost.settle();
        assertEquals("$50 off your first e-shop order", ShownDialogs.text(R.id.tvTitle));
        // Trimmed so only the words are compared, not any surrounding whitespace.
        assertEquals("For orders of $400 or more.", ShownDialogs.text(R.id.tvContent).trim());
        ShownDialogs.click(R.id.tvConfirm);

        row.findViewById(R.id.tvTermsOfUse).performClick();
        AppHost.settle();
        View view = currentTerms().requireView();
        // E-shop terms hide the title that the store coupon's detail shows, and put the terms into
        // the web view.
        assertEquals(View.GONE, view.findViewById(R.id.tvTitle).getVisibility());
        assertTrue(loaded(view.findViewById(R.id.wvTerms)).contains("Use the code at e-shop checkout."));
    }

    @Test
    public void guestSeesNoStoreCouponsAndThePublicEshopCodes() {
        main = SeedMember.launchApp();
        CouponParentFragment hub = openCouponTab();
        // A guest opening the hub gets no dialog with a confirm button.
        assertNull("no session dialog", ShownDialogs.showingWith(R.id.tvConfirm));
        RecyclerView store = child(hub, MainAppCouponFragment.class).requireView().findViewById(R.id.rvCoupon);
        // Accepts either no adapter or an empty one, since the guest's store list may never be
        // filled.
        assertTrue(store.getAdapter() == null || store.getAdapter().getItemCount() == 0);

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        AppHost.settle();
        RecyclerView list = child(hub, EShopCouponFragment.class).requireView().findViewById(R.id.rvCoupon);
        List<EShopCoupon> coupons = ((EShopCouponAdapter) list.getAdapter()).coupons;
        // A guest is offered only the public code.
        assertEquals(1, coupons.size());
        assertEquals("SUMMER10", coupons.get(0).getDiscountCode());
        assertNull(ShownDialogs.showingWith(R.id.tvConfirm));
    }

    @Test
    public void openingTermsWhileTheEshopListReloadsDoesNotCrash() {
        openAsMember();
        CouponParentFragment hub = openCouponTab();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        AppHost.settle();
        EShopCouponFragment eshop = child(hub, EShopCouponFragment.class);
        RecyclerView list = eshop.requireView().findViewById(R.id.rvCoupon);
        // The row's terms link is captured before the reload, so the click lands on a view whose
        // list data is being replaced.
        View terms = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTermsOfUse);

        List<Throwable> crashes = new ArrayList<>();
        // The current thread's handler is swapped so any exception reported to it during the race
        // is collected instead of ending the run; the finally block puts it back even when a step
        // throws.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The list is asked for again, and a coupon's terms are opened before it comes.
            eshop.callAPI();
            terms.performClick();
            // Runs the fragment transaction queued by the click at once, while the reload is still
            // outstanding, and only then lets settle complete the reload.
            hub.getParentFragmentManager().executePendingTransactions();
            AppHost.settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list prints any collected exceptions in the failure message.
        assertEquals(List.of(), crashes);
        // Once the reload has finished, the terms screen must still be the one shown.
        assertTrue(AppHost.currentFragment(main) instanceof CouponTermFragment);
    }

    /**
     * Clicks the ecoupon item inside the bottom navigation and settles before reading the current
     * fragment; if the hub is not shown, the failure names the fragment that was found.
     */
    private CouponParentFragment openCouponTab() {
        main.findViewById(R.id.bottom_nav).findViewById(R.id.ecoupon).performClick();
        AppHost.settle();
        Fragment fragment = AppHost.currentFragment(main);
        assertTrue("ecoupon tab shows the coupon hub, got " + fragment, fragment instanceof CouponParentFragment);
        return (CouponParentFragment) fragment;
    }

    /**
     * Reads the fragment now shown and fails with its name unless it is the terms screen.
     */
    private CouponTermFragment currentTerms() {
        Fragment fragment = AppHost.currentFragment(main);
        assertTrue("terms open the coupon terms screen, got " + fragment, fragment instanceof CouponTermFragment);
        return (CouponTermFragment) fragment;
    }

    /**
     * Returns the first child of the given type that already has a view, skipping instances
     * without one; no match fails with the child list in the message.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent.getChildFragmentManager().getFragments());
    }

    /** The HTML page a web view of the screen was given. */
    private static String loaded(WebView webView) {
        assertNotNull(webView);
        // The shadow's last data is null until the page has been loaded with a base URL, so this
        // assertion reports an unloaded page instead of a NullPointerException.
        assertNotNull("the page was loaded", shadowOf(webView).getLastLoadDataWithBaseURL());
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
