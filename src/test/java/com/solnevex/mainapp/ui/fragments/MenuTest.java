/*
 * Robolectric tests of the menu that opens from home's left toolbar button. They cover folding
 * sections, static pages fetched from the server into the in-app web view, server-provided menu
 * items, external links, sharing, the tutorial, the e-coupon tab shortcut, and the Chinese
 * language switch that restarts the app. Each test resets the process flags, launches with the
 * terms agreed, and reaches the menu through openMenu. The backend rule can be stopped in the
 * middle of a test to make a page load fail, then restarted before the retry.
 */
package com.solnevex.mainapp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import app.dialog.ConfirmDialog;
import net.cachapa.expandablelayout.ExpandableLayout;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17-22: the menu from the home toolbar, its language switch, static pages and server items. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Fake server for each test; FAQ failure stops and restarts it.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        // Clears the static flags so each test sees the splash ad as a first load would.
        MainScreens.freshProcess();
    }

    /**
     * Closes the splash ad, then checks the fragment both before and after the toolbar tap, so a
     * test fails at the step that went wrong rather than at a later cast.
     */
    private MenuFragment openMenu(MainActivity activity) {
        MainScreens.closeSplashAd();
        assertTrue(MainScreens.current(activity) instanceof HomeFragment);
        MainScreens.clickToolbarLeft(activity);
        Fragment menu = MainScreens.current(activity);
        assertTrue(String.valueOf(menu), menu instanceof MenuFragment);
        return (MenuFragment) menu;
    }

    @Test
    public void staticPageShowsTheServersHtmlInTheWebView() {
        MainActivity activity = MainScreens.launchAgreed();
        MenuFragment menu = openMenu(activity);
        // The More info header is tapped and settled before its Loyalty Program row is tapped.
        menu.requireView().findViewById(R.id.llMoreInfoHeader).performClick();
        AppHost.settle();
        menu.requireView().findViewById(R.id.tvMenuLoyaltyProgram).performClick();
        AppHost.settle();

        // The expected text comes from the server's HTML for the page, not from the app's
        // resources.
        MainScreens.assertWebPage(activity, "Loyalty Program", "Earn 1 point for every $10 spent.");
    }

    @Test
    public void languageSwitchRestartsTheAppInChineseWithTheApiFollowing() {
        MainActivity activity = MainScreens.launchAgreed();
        MenuFragment menu = openMenu(activity);
        menu.requireView().findViewById(R.id.llSettingHeader).performClick();
        AppHost.settle();
        // There is no settle here: the stored locale and the restart intent are checked right
        // after the tap.
        menu.requireView().findViewById(R.id.tvMenuChinese).performClick();

        assertEquals("zh", Hawk.get("MP_LOCALE_LANGUAGE", ""));
        // peekNextStartedActivity leaves the intent queued, so AppHost.follow can launch it
        // afterwards.
        Intent restart = shadowOf(activity).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested with a bit mask, because the intent may carry other flags as well.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Activity restarted = AppHost.follow(activity);
        assertTrue(String.valueOf(restarted), restarted instanceof MainActivity);
        MainActivity main = (MainActivity) restarted;
        // The bottom navigation's home item title must come from the Chinese resources after the
        // restart.
        assertEquals("主頁", main.bottomNavigationView.getMenu().findItem(R.id.home).getTitle().toString());
        Fragment home = MainScreens.current(main);
        assertTrue(home instanceof HomeFragment);
        // The server answers in the language of the locale header.
        assertEquals("廚具週", ((TextView) home.requireView().findViewById(R.id.tvBannerTitle)).getText().toString());
        // Row 1 of the happenings list is laid out and read as in the English home test, now with
        // the Chinese title.
        View talk = MainScreens.row((RecyclerView) home.requireView().findViewById(R.id.rvHappenings), 1);
        assertEquals("文化會講座", ((TextView) talk.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void serverPreOrderItemOpensItsPreOrderListAndLibraryOpensTheBrowser() {
        MainActivity activity = MainScreens.launchAgreed();
        MenuFragment menu = openMenu(activity);
        RecyclerView items = menu.requireView().findViewById(R.id.rvMenuItems);
        // The server sends two menu items: the pre-order item at position 0 and the library at
        // position 1.
        assertEquals(2, items.getAdapter().getItemCount());

        View library = MainScreens.row(items, 1);
        assertEquals("Library", ((TextView) library.findViewById(R.id.tvTitle)).getText().toString());
        // The browser intent is read with no settle, so the library link must be started within
        // the click.
        library.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://library.shop.example/", browser.getDataString());

        View preOrder = MainScreens.row(items, 0);
        assertEquals("Pre-order", ((TextView) preOrder.findViewById(R.id.tvTitle)).getText().toString());
        preOrder.performClick();
        // Opening the pre-order list needs a settle, since its navigation and load run after the
        // click.
        AppHost.settle();
        Fragment list = MainScreens.current(activity);
        assertTrue(String.valueOf(list), list instanceof PreOrderingFragment);
        assertEquals("Pre-order", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView orders = list.requireView().findViewById(R.id.rvPreOrdering);
        // The pre-order list loaded from the server has five rows; row 0 carries the title and the
        // formatted price string.
        assertEquals(5, orders.getAdapter().getItemCount());
        View first = MainScreens.row(orders, 0);
        assertEquals("Mooncake gift box", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("HK$398", ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());
    }

    @Test
    public void staticPageFailureShowsTheErrorAndItsOkTriesAgain() {
        MainActivity activity = MainScreens.launchAgreed();
        MenuFragment menu = openMenu(activity);
        // The server is stopped only after the menu is open, so only the FAQ page load fails.
        backend.stop();
        menu.requireView().findViewById(R.id.tvMenuFaqs).performClick();
        AppHost.settle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(error), error instanceof ConfirmDialog);
        assertTrue(error.isShowing());
        // On failure the menu stays current; no web view is opened.
        assertTrue(MainScreens.current(activity) instanceof MenuFragment);

        backend.start(null, null);
        // The server is back before OK is tapped, so the retried load succeeds and shows the FAQ
        // page.
        error.findViewById(R.id.tvConfirm).performClick();
        AppHost.settle();
        MainScreens.assertWebPage(activity, "FAQs", "How do I reset my password?");
    }

    @Test
    public void sectionsFoldAndRowsOpenLinksShareTutorialAndTabs() {
        MainActivity activity = MainScreens.launchAgreed();
        MenuFragment menu = openMenu(activity);
        View view = menu.requireView();

        ExpandableLayout moreInfo = view.findViewById(R.id.elMoreInfo);
        // The starting state is read, not assumed, so the check holds whether the section starts
        // folded or unfolded.
        boolean wasExpanded = moreInfo.isExpanded();
        view.findViewById(R.id.llMoreInfoHeader).performClick();
        AppHost.settle();
        assertEquals(!wasExpanded, moreInfo.isExpanded());

        view.findViewById(R.id.tvMenuStoreLocator).performClick();
        assertEquals("https://online.shop.example/blogs/happenings/store-locator",
                shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.tvMenuContactUs).performClick();
        // The contact page link carries lang=en while the app runs in English.
        assertEquals("https://online.shop.example/pages/contact-us?lang=en",
                shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.tvMenuRewardRedemption).performClick();
        assertEquals("https://reward-redemption.shop.example",
                shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.tvMenuShareApp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the store-link prefix is checked, not the package id that follows it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        view.findViewById(R.id.tvMenuTutorial).performClick();
        AppHost.settle();
        assertTrue(String.valueOf(MainScreens.current(activity)), MainScreens.current(activity) instanceof TutorialFragment);
    }

    @Test
    public void ecouponShortcutSwitchesToItsTab() {
        MainActivity activity = MainScreens.launchAgreed();
        MenuFragment menu = openMenu(activity);
        menu.requireView().findViewById(R.id.tvMenuEcoupon).performClick();
        AppHost.settle();
        // The shortcut must both select the e-coupon tab in the bottom navigation and show
        // CouponParentFragment.
        assertEquals(R.id.ecoupon, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(String.valueOf(MainScreens.current(activity)), MainScreens.current(activity) instanceof CouponParentFragment);
    }
}
