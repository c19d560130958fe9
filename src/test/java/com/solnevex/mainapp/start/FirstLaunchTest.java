/*
 * Robolectric tests of the first launch: SplashActivity shows the terms fetched from the backend
 * in a WebView, then a tutorial pager, then MainActivity. setUp sets the first-run flag before
 * every test. The helper terms() checks that the splash hosts the terms and decodes the page the
 * WebView was given. agree() scrolls to the end, ticks the box and taps Agree, in that order,
 * because the screen refuses each step taken out of turn. Agreeing stores MP_AGREEMENT in Hawk,
 * and with that stored a later launch in the same test goes straight to MainActivity.
 */
package com.solnevex.mainapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.MainApplication;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ShownDialogs;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog;
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;
import com.solnevex.mainapp.ui.fragments.TutorialFragment;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3, first launch: Splash -> Terms and Conditions (page from the server, the box only after
 * scrolling to the end, Agree stores MP_AGREEMENT) -> Tutorial (4 pages) -> MainActivity; a later
 * launch goes straight to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    /**
     * The backend serves the terms page and the config the splash loads.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        // The flag is set before each test, so the splash path does not depend on what an earlier
        // test left.
        MainApplication.Companion.setFirstRun(true);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Fragment shown(Activity splash) {
        // The splash hosts its screens in R.id.container; this returns whatever fragment is there
        // now, or null.
        return ((FragmentActivity) splash).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int imageRes(View root, int id) {
        // Uses Robolectric's shadow to read the resource id the drawable was created from, so
        // checkbox state and tutorial images can be compared by id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(View view) {
        // Settling after the click lets posted navigation, dialogs and network callbacks finish
        // before the caller asserts.
        view.performClick();
        AppHost.settle();
    }

    /** The terms screen of a first launch, its page loaded. */
    private static View terms(Activity splash) {
        assertTrue("splash stays for the terms, got " + splash, splash instanceof SplashActivity);
        Fragment fragment = shown(splash);
        assertTrue("terms shown, got " + fragment, fragment instanceof TermsAndConditionsFragment);
        View root = fragment.requireView();
        // The WebView's last load data is Base64 text, so it is decoded back to UTF-8 before the
        // heading is searched.
        String html = new String(Base64.decode(
                shadowOf((WebView) root.findViewById(R.id.webView)).getLastLoadData().data, Base64.DEFAULT),
                StandardCharsets.UTF_8);
        assertTrue("terms page from the server: " + html, html.contains("<h2>Terms and Conditions</h2>"));
        // With the backend's default build number, no update prompt (the dialog holding
        // btnPositive) may be showing.
        assertNull("no update prompt at the app's own build", ShownDialogs.showingWith(R.id.btnPositive));
        return root;
    }

    /** Scrolls the terms to their end, ticks the box and agrees. */
    private static void agree(View terms) {
        // The scroll has to come first, because ticking before reading to the end is refused (see
        // agreeNeedsTheTermsReadToTheEndAndTheBoxTicked); 10_000 is just far past the page's end.
        terms.findViewById(R.id.webView).scrollTo(0, 10_000);
        tap(terms.findViewById(R.id.llAgreement));
        assertEquals(R.drawable.ic_checkbox_yes, imageRes(terms, R.id.ivCheckBox));
        tap(terms.findViewById(R.id.btnAgree));
    }

    @Test
    public void agreeingLeadsThroughTheTutorialToMainAndLaterLaunchesSkipIt() {
        // On a first run, the activity in front after launch is still the splash.
        Activity splash = AppHost.launch(SplashActivity.class);
        agree(terms(splash));
        // Hawk holds the agreement as Boolean TRUE, not as a string.
        assertEquals(Boolean.TRUE, Hawk.get("MP_AGREEMENT"));

        Fragment tutorial = shown(splash);
        assertTrue("tutorial after agreeing, got " + tutorial, tutorial instanceof TutorialFragment);
        ViewPager2 pager = tutorial.requireView().findViewById(R.id.vpTutorial);
        Button next = tutorial.requireView().findViewById(R.id.btnNext);
        assertEquals(4, pager.getAdapter().getItemCount());
        // Pages 0 to 2 show Next, and each tap moves the pager one page on, so after three taps it
        // is on page 3, the last of four, where the label becomes Start.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            assertEquals(string(R.string.tutorial_next), next.getText().toString());
            tap(next);
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals(string(R.string.tutorial_start), next.getText().toString());
        // There is no settle here; AppHost.follow below picks up the activity that Start launched.
        next.performClick();

        Activity main = AppHost.follow(splash);
        assertTrue("Start opens the main screen, got " + main, main instanceof MainActivity);
        assertTrue(splash.isFinishing());

        // MP_AGREEMENT is now stored, so the same launch call lands on MainActivity.
        Activity again = AppHost.launch(SplashActivity.class);
        assertTrue("a later launch goes straight to the main screen, got " + again, again instanceof MainActivity);
    }

    @Test
    public void skipLeavesTheTutorialForMain() {
        Activity splash = AppHost.launch(SplashActivity.class);
        agree(terms(splash));
        Fragment tutorial = shown(splash);
        assertTrue(tutorial instanceof TutorialFragment);
        // Skip is tapped on the tutorial's first page.
        tutorial.requireView().findViewById(R.id.btnSkip).performClick();
        assertTrue(AppHost.follow(splash) instanceof MainActivity);
    }

    @Test
    public void tutorialOutlivesTheScreenBeingRecreated() {
        // The activity is built through an ActivityController, which offers recreate().
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle();
        agree(terms(splash.get()));
        // The splash is recreated after agreeing; the tutorial must come back, and its first page
        // must still show tutorial_1_en.
        splash.recreate();
        AppHost.settle();
        Fragment tutorial = shown(splash.get());
        assertTrue("tutorial after recreating, got " + tutorial, tutorial instanceof TutorialFragment);
        // Child fragment 0 is taken as the tutorial's first page.
        assertEquals(R.drawable.tutorial_1_en, imageRes(tutorial.getChildFragmentManager().getFragments().get(0).requireView(), R.id.ivPhoto));
    }

    @Test
    public void agreeNeedsTheTermsReadToTheEndAndTheBoxTicked() {
        Activity splash = AppHost.launch(SplashActivity.class);
        View terms = terms(splash);

        // Before the page is scrolled to its end the box does not tick.
        tap(terms.findViewById(R.id.llAgreement));
        // Tapping the box before scrolling shows please_scroll_down_to_read, and tvConfirm closes
        // that dialog.
        assertEquals(string(R.string.please_scroll_down_to_read), ShownDialogs.text(R.id.tvContent));
        ShownDialogs.click(R.id.tvConfirm);
        assertEquals(R.drawable.ic_checkbox_no, imageRes(terms, R.id.ivCheckBox));

        // Agree with neither step done shows please_do_both_to_proceed.
        tap(terms.findViewById(R.id.btnAgree));
        assertEquals(string(R.string.please_do_both_to_proceed), ShownDialogs.text(R.id.tvContent));
        ShownDialogs.click(R.id.tvConfirm);

        // Read to the end but not ticked.
        terms.findViewById(R.id.webView).scrollTo(0, 10_000);
        tap(terms.findViewById(R.id.btnAgree));
        assertEquals(string(R.string.please_do_both_to_proceed), ShownDialogs.text(R.id.tvContent));
        ShownDialogs.click(R.id.tvConfirm);

        // None of these attempts stores the agreement or starts an activity: follow hands back the
        // same splash, which still shows the terms.
        assertNull("nothing stored", Hawk.get("MP_AGREEMENT"));
        assertSame(splash, AppHost.follow(splash));
        assertTrue(shown(splash) instanceof TermsAndConditionsFragment);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void termsLoadedOnTheSecondTryShowWithoutTheLoadingDialog() {
        // The terms fetch fails at launch; the backend comes back before the error is confirmed,
        // so the confirm's reload can succeed.
        backend.stop();
        Activity splash = AppHost.launch(SplashActivity.class);
        backend.start(null, null);
        ShownDialogs.click(R.id.tvConfirm);
        terms(splash);
        // After the successful second load, no loading dialog may still be showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }
}
