/*
 * Checks that a backend build number above the app's own brings up the update_required prompt,
 * both on the splash's terms during a first launch and on MainActivity during a later one. setUp
 * raises the number and sets the first-run flag, and tearDown sets the flag again.
 * promptOpensStore reads the prompt's text, presses its positive button and checks the view intent
 * that follows.
 */
package com.solnevex.mainapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.MainApplication;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ShownDialogs;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 2: a screen that calls main/config shows the update_required prompt when the server's build
 * number is above the app's (608), and its OK opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {
    /**
     * Compared exactly with the intent's data string.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.solnevex.mainapp";

    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        MainApplication.Companion.setFirstRun(true);
        // 609 is one above the app's build number given in the class comment, so the prompt must
        // appear.
        backend.server().setBuildNumber(609);
    }

    @After
    public void tearDown() {
        MainApplication.Companion.setFirstRun(true);
    }

    private static void promptOpensStore(Activity screen) {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_required),
                ShownDialogs.text(R.id.tvContent));
        ShownDialogs.click(R.id.btnPositive);
        // Returns the started intent and removes it from the queue; null means OK started nothing.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertNotNull("OK opens the store page", store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void termsScreenOfAFirstLaunchPromptsTheUpdate() {
        Activity splash = AppHost.launch(SplashActivity.class);
        assertTrue(splash instanceof SplashActivity);
        promptOpensStore(splash);
    }

    @Test
    public void homeOfALaterLaunchPromptsTheUpdate() {
        // With the terms already agreed, the splash goes straight to MainActivity, where the
        // prompt must also show.
        SeedMember.agreeToTerms();
        Activity main = AppHost.launch(SplashActivity.class);
        assertTrue("reached " + main, main instanceof MainActivity);
        promptOpensStore(main);
    }
}
