/*
 * Robolectric tests of MainActivity's shell: its bottom navigation and the QR button. setUp sets
 * the first-run flag and marks the terms as agreed, so SeedMember.launchApp lands on the main
 * screen. tab() clicks a menu item by id, settles, checks that the item is now selected and
 * returns the fragment in front. The QR test starts as a guest and then logs in inside the same
 * activity, so it also checks that the button reacts to the new login without a relaunch.
 */
package com.solnevex.mainapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.MainApplication;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ui.activities.LoginActivity;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.QrCodeActivity;
import com.solnevex.mainapp.ui.fragments.CouponParentFragment;
import com.solnevex.mainapp.ui.fragments.MessageFragment;
import com.solnevex.mainapp.ui.fragments.ProfileFragment;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4, the main shell: bottom navigation between the four tabs, and the QR button. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * The backend answers the calls made by the tabs.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        // Both steps are needed before launching; without an agreement the splash would show the
        // terms rather than MainActivity.
        MainApplication.Companion.setFirstRun(true);
        SeedMember.agreeToTerms();
    }

    private static Fragment tab(MainActivity main, int itemId) {
        // The item is looked up inside the bottom navigation view by its menu id.
        View item = main.bottomNavigationView.findViewById(itemId);
        assertNotNull("bottom navigation item", item);
        item.performClick();
        AppHost.settle();
        // Checking the selected id as well catches a click that changed the fragment but not the
        // highlighted item.
        assertEquals(itemId, main.bottomNavigationView.getSelectedItemId());
        return AppHost.currentFragment(main);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void bottomNavigationSwitchesBetweenTheTabs() {
        // The member logs in before the app starts.
        SeedMember.logIn();
        MainActivity main = SeedMember.launchApp();
        assertTrue(AppHost.currentFragment(main) instanceof HomeFragment);

        assertTrue(tab(main, R.id.inbox) instanceof MessageFragment);
        assertEquals(string(R.string.message_center), title(main));
        assertTrue(tab(main, R.id.ecoupon) instanceof CouponParentFragment);
        assertEquals(string(R.string.menu_ecoupon), title(main));
        assertTrue(tab(main, R.id.account) instanceof ProfileFragment);
        assertEquals(string(R.string.menu_account), title(main));
        assertTrue(tab(main, R.id.home) instanceof HomeFragment);
        // After the round of tabs ends on home, the bar and the QR button are still visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_nav).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnQRCode).getVisibility());
    }

    @Test
    public void qrButtonAsksAGuestToLogInAndShowsAMemberTheCard() {
        // No login yet, so the QR button must open LoginActivity.
        MainActivity main = SeedMember.launchApp();
        main.findViewById(R.id.btnQRCode).performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // card screen's intent.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull("the QR button starts a screen", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        SeedMember.logIn();
        // Settling lets the running activity take in the login before the button is pressed again.
        AppHost.settle();
        main.findViewById(R.id.btnQRCode).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertNotNull("the QR button starts a screen", card);
        assertEquals(QrCodeActivity.class.getName(), card.getComponent().getClassName());
    }
}
