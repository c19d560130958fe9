/*
 * Robolectric tests of the pre-order list reached from the first server menu item. Its rows either
 * ask before opening the e-shop app, open a link in the browser, or show inline content in the
 * in-app web view under the list's title. The tests also cover back navigation through the
 * toolbar, a row whose open_eshop value is missing, and the general error shown when the screen is
 * opened without a menu item id. openPreOrders goes from home to the menu to the item, settling
 * after each navigation.
 */
package com.solnevex.mainapp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.navigation.fragment.NavHostFragment;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.ConfirmDialog;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 35: the pre-order list of a server menu item and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderingTest {
    /**
     * Fake server for each test; one test restarts it with an altered pre-order row.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        // Clears the static flags so the splash ad shows on each first load.
        MainScreens.freshProcess();
    }

    /** Home, menu, then the server's PreOrder menu item. */
    private PreOrderingFragment openPreOrders(MainActivity activity) {
        // The splash ad is closed first so the toolbar tap reaches the menu.
        MainScreens.closeSplashAd();
        MainScreens.clickToolbarLeft(activity);
        RecyclerView items = MainScreens.current(activity).requireView().findViewById(R.id.rvMenuItems);
        // Position 0 of the server menu items is the pre-order item, as the menu test checks.
        MainScreens.row(items, 0).performClick();
        AppHost.settle();
        Fragment list = MainScreens.current(activity);
        assertTrue(String.valueOf(list), list instanceof PreOrderingFragment);
        return (PreOrderingFragment) list;
    }

    @Test
    public void preOrderRowsOpenTheEshopAppTheBrowserOrTheWebView() {
        MainActivity activity = MainScreens.launchAgreed();
        RecyclerView orders = openPreOrders(activity).requireView().findViewById(R.id.rvPreOrdering);
        // MainActivity's toolbar with the menu item's title and the back icon.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals("Pre-order", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The left toolbar button is visible here as the back icon that returns to the menu.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnToolbarLeft).getVisibility());

        // open_eshop 1: asks before leaving for the e-shop app.
        MainScreens.row(orders, 0).performClick();
        // Settling lets the confirmation show before it is read.
        AppHost.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(ask), ask instanceof ConfirmDialog);
        assertTrue(ask.isShowing());
        assertEquals("You are about to open the eShop app.", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        ask.findViewById(R.id.tvCancel).performClick();
        AppHost.settle();
        // Cancel closes the dialog, and the test goes on to the next row.
        assertFalse(ask.isShowing());

        // An external url: the browser.
        MainScreens.row(orders, 1).performClick();
        // Row 1 has an external url, so its browser intent is read without a settle.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/preorder/hamper", browser.getDataString());

        // Content only: the web view, titled with the list's header.
        MainScreens.row(orders, 2).performClick();
        AppHost.settle();
        // Row 2 has content only, and the web view takes the list header "Pre-order" as its title.
        MainScreens.assertWebPage(activity, "Pre-order", "Premium rice 5kg: pre-order details.");

        // Back to the list, then its back icon returns to the menu.
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back from the web view returns to the pre-order list, not to the menu.
        AppHost.settle();
        assertTrue(String.valueOf(MainScreens.current(activity)), MainScreens.current(activity) instanceof PreOrderingFragment);
        // clickToolbarLeft settles on its own, so the fragment can be checked right after it.
        MainScreens.clickToolbarLeft(activity);
        assertTrue(String.valueOf(MainScreens.current(activity)), MainScreens.current(activity) instanceof MenuFragment);
    }

    @Test
    public void preOrderWithoutOpenEshopStillOpensItsLink() {
        // The server is restarted with these two fragments so that a row's open_eshop comes as
        // null; row 1 must still open its link.
        backend.start("\"open_eshop\":0,\"price\":\"HK$1,280\"", "\"open_eshop\":null,\"price\":\"HK$1,280\"");
        MainActivity activity = MainScreens.launchAgreed();
        RecyclerView orders = openPreOrders(activity).requireView().findViewById(R.id.rvPreOrdering);
        // No settle before the read, so the link is started within the click.
        MainScreens.row(orders, 1).performClick();
        assertEquals("https://shop.example/preorder/hamper", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void preOrderWithoutIdShowsTheGeneralErrorAndGoesHome() {
        MainActivity activity = MainScreens.launchAgreed();
        MainScreens.closeSplashAd();
        MainScreens.clickToolbarLeft(activity);
        Fragment menu = MainScreens.current(activity);
        assertTrue(String.valueOf(menu), menu instanceof MenuFragment);
        // The pre-order screen opened with a title but no menu item id.
        Bundle args = new Bundle();
        // Only pageTitle is set; the menu item id is deliberately absent.
        args.putString("pageTitle", "Pre-order");
        // Navigates with the menu's own action so the pre-order screen opens exactly as from a
        // tap, but with these arguments.
        NavHostFragment.findNavController(menu).navigate(R.id.action_MenuFragment_to_PreOrderingFragment, args);
        AppHost.settle();
        assertTrue(String.valueOf(MainScreens.current(activity)), MainScreens.current(activity) instanceof PreOrderingFragment);

        // The missing id must bring up a ConfirmDialog holding the general error text.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(error), error instanceof ConfirmDialog);
        assertTrue(error.isShowing());
        assertEquals(activity.getString(R.string.error_general), ((TextView) error.findViewById(R.id.tvContent)).getText().toString());
        error.findViewById(R.id.tvConfirm).performClick();
        AppHost.settle();
        // Confirming the error returns to HomeFragment and selects the home tab in the bottom
        // navigation.
        assertTrue(String.valueOf(MainScreens.current(activity)), MainScreens.current(activity) instanceof HomeFragment);
        assertEquals(R.id.home, activity.bottomNavigationView.getSelectedItemId());
    }
}
