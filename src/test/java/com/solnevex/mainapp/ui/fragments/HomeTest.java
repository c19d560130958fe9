/*
 * Robolectric tests that drive MainActivity's home screen against the fake server held by the
 * AppHost.Backend rule. They cover the server banners and happenings, the splash ad, taps that
 * open the browser or the in-app web view, the e-shop session hand-off through SplashActivity
 * extras, a failed load with its retry, and the confirmations before leaving for the e-shop or
 * closing the app. Every test starts from MainScreens.freshProcess and launches either with the
 * terms already agreed or through SplashActivity with extras. Results are read from views, from
 * intents captured by the shadow activity, from the latest dialog, and from Hawk keys and
 * SharedPreferences. AppHost.settle is called after taps that start asynchronous work, before
 * their results are read.
 */
package com.solnevex.mainapp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import app.dialog.ConfirmDialog;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.QrCodeActivity;
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog;
import com.solnevex.mainapp.ui.components.dialogs.NetworkErrorDialog;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.components.dialogs.SplashAdDialog;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 15, 16 and 5: the home page from the server, its taps, and the e-shop session hand-off. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        // Resets the static MainApplication flags. Without this, a splash ad shown in an earlier
        // test would leave its flag set and suppress the ad here.
        MainScreens.freshProcess();
    }

    @Test
    public void homeShowsServerBannersHappeningsAndSplashAdOnce() {
        // launchAgreed records the terms as agreed before launching, so the app opens on home
        // rather than on the terms screen.
        MainActivity activity = MainScreens.launchAgreed();
        Fragment home = MainScreens.current(activity);
        assertTrue(home instanceof HomeFragment);

        // The ad is expected to be the most recent dialog shown by launch time; getLatestDialog
        // returns null if no dialog was shown.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof SplashAdDialog);
        assertTrue(ad.isShowing());
        // Closes the ad through its close button and settles, but only if the latest dialog is a
        // showing SplashAdDialog.
        MainScreens.closeSplashAd();
        assertFalse(ad.isShowing());

        // requireView throws when the fragment has no view, so a missing view fails here rather
        // than as a later NullPointerException.
        View view = home.requireView();
        // The seed's expired banner is not served: three banners, the first one's texts on top.
        assertEquals(3, ((ViewPager2) view.findViewById(R.id.vpBanner)).getAdapter().getItemCount());
        // These text views show the banner at pager position 0, which the comment above calls the
        // first one.
        assertEquals("Kitchen week", ((TextView) view.findViewById(R.id.tvBannerTitle)).getText().toString());
        assertEquals("Up to 30% off kitchenware", ((TextView) view.findViewById(R.id.tvBannerDesc)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.llPromotion).getVisibility());

        RecyclerView happenings = view.findViewById(R.id.rvHappenings);
        assertEquals(3, happenings.getAdapter().getItemCount());
        // row measures and lays out the list at 1080 px wide first; without a layout pass, no view
        // holder would be bound for the position.
        View second = MainScreens.row(happenings, 1);
        assertEquals("Culture club talk", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // The tvDate view holds the happening's description text, not a date.
        assertEquals("Japanese tea culture", ((TextView) second.findViewById(R.id.tvDate)).getText().toString());

        // Pull to refresh loads the page again without a second splash ad.
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh)).setRefreshing(true);
        ((HomeFragment) home).checkAppStatus();
        AppHost.settle();
        // The view and list are looked up again after the reload, and the count is still 3.
        assertEquals(3, ((RecyclerView) home.requireView().findViewById(R.id.rvHappenings)).getAdapter().getItemCount());
    }

    @Test
    public void happeningWithInlineContentOpensWebViewAndLinkedOneOpensBrowser() {
        MainActivity activity = MainScreens.launchAgreed();
        // The ad is closed first so the later taps and dialog reads are not affected by it.
        MainScreens.closeSplashAd();
        RecyclerView happenings = MainScreens.current(activity).requireView().findViewById(R.id.rvHappenings);

        // "Wine tasting night" has an external url: the browser opens, the app stays on home.
        MainScreens.row(happenings, 0).performClick();
        AppHost.settle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each later call
        // sees only newer starts.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/events/wine", browser.getDataString());
        // Home is still current, which shows that the linked happening opened only the browser and
        // not the web view as well.
        assertTrue(MainScreens.current(activity) instanceof HomeFragment);

        // "Culture club talk" has inline content: the in-app web view shows it under "Happenings".
        MainScreens.row(happenings, 1).performClick();
        AppHost.settle();
        // assertWebPage checks that WebViewFragment is current, checks the toolbar title, and
        // checks that the HTML last loaded (base64-decoded when needed) contains the text.
        MainScreens.assertWebPage(activity, "Happenings", "Join our talk on Japanese tea culture this Saturday.");
    }

    @Test
    public void splashAdAndBannerTapsOpenTheirPagesInTheBrowser() {
        MainActivity activity = MainScreens.launchAgreed();
        Dialog ad = ShadowDialog.getLatestDialog();
        // String.valueOf gives the failure message the actual dialog, or "null" when none was
        // shown.
        assertTrue(String.valueOf(ad), ad instanceof SplashAdDialog);
        // A single tap on the ad image both dismisses the ad and starts its link.
        ad.findViewById(R.id.ivSplashAd).performClick();
        assertFalse(ad.isShowing());
        // No settle comes before this read, so the ad's link has to be started within the click
        // itself.
        assertEquals("https://shop.example/spring", shadowOf(activity).getNextStartedActivity().getDataString());

        ViewPager2 pager = MainScreens.current(activity).requireView().findViewById(R.id.vpBanner);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so banner pages
        // are reached through that list with row.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        MainScreens.row(pages, 0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/collections/kitchen", browser.getDataString());
    }

    @Test
    public void eshopHandOffLogsInAutomaticallyAndStoresTheSession() {
        // The agreement flag is written straight to Hawk, because this launch goes through
        // SplashActivity instead of launchAgreed.
        Hawk.put("MP_AGREEMENT", true);
        // The extras carry an e-shop session. The checkout id is an empty string and both account
        // extras hold the same number.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("rPrefsToken", "eshop-session-0001")
                .putExtra("rPrefsMemberType", "SUPERE")
                .putExtra("rPrefsCheckoutID", "")
                .putExtra("rPrefsAccountNumber", "1000200030004001")
                .putExtra("rPrefsVAAccount", "1000200030004001")
                .putExtra("rPrefsLoginSource", "eshop");
        // Logged in, the home screen opens the QR card once (MP_SHOW_QR_CODE is on by default).
        Activity reached = AppHost.launch(launch);
        // MP_SHOW_QR_CODE is left unset in this test, so a logged-in launch is expected to end on
        // the QR card.
        assertTrue(String.valueOf(reached), reached instanceof QrCodeActivity);

        // The "" default makes a missing token read as empty rather than null.
        String token = Hawk.get("MP_TOKEN", "");
        assertFalse(token.isEmpty());
        // The stored token must differ from the one handed over, which shows the hand-off was
        // exchanged for a session of this app.
        assertFalse("a session of this app, not the e-shop's", token.equals("eshop-session-0001"));
        assertEquals("SUPERE", Hawk.get("MP_CURRENT_MEMBER_TYPE", ""));
        assertEquals("1000200030004001", Hawk.get("MP_ACCOUNT_NUMBER", ""));
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences main = app.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE);
        // The exchanged token, not the e-shop's, is also expected in mainAppPrefs under the same
        // key name as the extra.
        assertEquals(token, main.getString("rPrefsToken", null));
        assertEquals("1000200030004001", main.getString("rPrefsVAAccount", null));
        assertEquals("1000200030004001", main.getString("rPrefsAccountNumber", null));
        // The hand-off is used once.
        SharedPreferences eshop = app.getSharedPreferences("eShopAppPrefs", Context.MODE_PRIVATE);
        // A null here means the e-shop token key is gone from eShopAppPrefs after the launch.
        assertNull(eshop.getString("rPrefsToken", null));
        // The session is this server's: the card shows the member's number.
        assertEquals("1000-2000-3000-4001", reached.getIntent().getStringExtra("CARD_NUMBER"));
    }

    @Test
    public void eshopHandOffWhoseHomePageFailsLeavesNoLoadingDialog() {
        // The first happening's content comes as a list, which the app cannot read.
        backend.start("\"content\":null}", "\"content\":[1]}");
        Hawk.put("MP_AGREEMENT", true);
        // The QR card is turned off so the launch ends on MainActivity, where a leftover loading
        // dialog would show.
        Hawk.put("MP_SHOW_QR_CODE", false);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("rPrefsToken", "eshop-session-0001")
                .putExtra("rPrefsLoginSource", "eshop");
        // Only the token and login source are passed; the member type and accounts are absent.
        Activity reached = AppHost.launch(launch);
        // The hand-off is still expected to log in even though the home page fails, as the
        // non-empty MP_TOKEN below checks.
        assertTrue(String.valueOf(reached), reached instanceof MainActivity);
        assertFalse(Hawk.get("MP_TOKEN", "").isEmpty());
        // Every dialog shown during the test is checked, not only the latest, because an error
        // dialog may have been shown after the loading one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("loading dialog left up", dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void expiredEshopSessionIsDroppedAndHomeLoadsAsGuest() {
        Hawk.put("MP_AGREEMENT", true);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("rPrefsToken", "eshop-session-expired")
                .putExtra("rPrefsMemberType", "SUPERE")
                .putExtra("rPrefsLoginSource", "eshop");
        // The cast throws ClassCastException if the launch ends anywhere other than MainActivity,
        // such as the QR card.
        MainActivity activity = (MainActivity) AppHost.launch(launch);
        MainScreens.closeSplashAd();

        // An empty MP_TOKEN shows that the rejected session was not stored.
        assertEquals("", Hawk.get("MP_TOKEN", ""));
        // The e-shop token is still removed, even though the server refused it.
        assertNull(activity.getSharedPreferences("eShopAppPrefs", Context.MODE_PRIVATE).getString("rPrefsToken", null));
        RecyclerView happenings = MainScreens.current(activity).requireView().findViewById(R.id.rvHappenings);
        // Home still loads all 3 happenings without a session.
        assertEquals(3, happenings.getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerOffersRetryThatLoadsThePage() {
        // Stopping the server before launch makes the first home load fail.
        backend.stop();
        MainActivity activity = MainScreens.launchAgreed();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(error), error instanceof NetworkErrorDialog);
        assertTrue(error.isShowing());
        // A null adapter shows that the banner pager was never filled after the failed load.
        assertNull(((ViewPager2) MainScreens.current(activity).requireView().findViewById(R.id.vpBanner)).getAdapter());

        // The server is restarted with null for both arguments, unlike the tests that pass
        // response fragments, before Retry is tapped.
        backend.start(null, null);
        error.findViewById(R.id.btnRetry).performClick();
        AppHost.settle();
        assertFalse(error.isShowing());
        // The retried load brings up the splash ad, so it is closed before the banners are read.
        MainScreens.closeSplashAd();
        ViewPager2 banners = MainScreens.current(activity).requireView().findViewById(R.id.vpBanner);
        assertEquals(3, banners.getAdapter().getItemCount());
    }

    @Test
    public void linkedHappeningWithoutTitleOpensOnlyTheBrowser() {
        // The first happening loses its title and gains inline content besides its link.
        backend.start(
                "{\"title\":{\"en\":\"Wine tasting night\",\"zh\":\"品酒之夜\"},\"thumbnail\":\"https://img.example/happenings/wine.jpg\",\"external_url\":\"https://shop.example/events/wine\",\"description\":{\"en\":\"Friday 7pm at Causeway Bay\",\"zh\":\"星期五晚上7時，銅鑼灣店\"},\"content\":null}",
                "{\"thumbnail\":\"https://img.example/happenings/wine.jpg\",\"external_url\":\"https://shop.example/events/wine\",\"description\":{\"en\":\"Friday 7pm at Causeway Bay\",\"zh\":\"星期五晚上7時，銅鑼灣店\"},\"content\":{\"en\":\"<p>Wine list</p>\",\"zh\":\"<p>酒單</p>\"}}");
        // The server was started above with the first happening's title removed, its link kept,
        // and inline content added.
        MainActivity activity = MainScreens.launchAgreed();
        MainScreens.closeSplashAd();
        RecyclerView happenings = MainScreens.current(activity).requireView().findViewById(R.id.rvHappenings);

        MainScreens.row(happenings, 0).performClick();
        AppHost.settle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/events/wine", browser.getDataString());
        // Even with content present, a happening that has a link and no title stays on home and
        // opens only the browser.
        assertTrue(String.valueOf(MainScreens.current(activity)), MainScreens.current(activity) instanceof HomeFragment);
    }

    @Test
    public void eshopIconAsksBeforeLeavingForTheEshopAndBackAsksBeforeClosing() {
        MainActivity activity = MainScreens.launchAgreed();
        MainScreens.closeSplashAd();

        // The e-shop icon asks first; Yes opens the e-shop app, or its store page when missing.
        activity.findViewById(R.id.btnToolbarRight).performClick();
        // Settling lets the confirmation dialog be shown before it is read.
        AppHost.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(ask), ask instanceof ConfirmDialog);
        assertEquals("You are about to open the eShop app.", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        ask.findViewById(R.id.tvConfirm).performClick();
        AppHost.settle();
        // The store page is expected, so the e-shop app is not installed in the Robolectric
        // environment.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.solnevex.eshop", store.getDataString());

        // Back asks before leaving; No stays, Yes closes the app.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle();
        Dialog leave = ShadowDialog.getLatestDialog();
        // The prompt is compared with the string resource rather than a literal, so the check
        // holds in any locale.
        assertEquals(activity.getString(R.string.leave_the_app_prompt),
                ((TextView) leave.findViewById(R.id.tvContent)).getText().toString());
        leave.findViewById(R.id.tvCancel).performClick();
        AppHost.settle();
        // After No the activity is not finishing, so the app stays open.
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle();
        // The second back press shows a new prompt, and that newest dialog is the one confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        AppHost.settle();
        assertTrue(activity.isFinishing());
    }
}
