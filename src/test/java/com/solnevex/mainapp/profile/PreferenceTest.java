/*
 * Robolectric tests for the interests panel of the preferences screen, which is opened from the
 * account tab. Each test logs in the seeded member through the MemberSteps helpers, opens
 * MainActivity and taps the preference button. The first test reads which interests the screen
 * marks as selected, and storedInterests asks the same backend the app saves to. The second test
 * stops that backend just before the screen opens, so the interest load fails, and then checks
 * that closing the error leaves no loading dialog behind.
 */
package com.solnevex.mainapp.profile;

import static com.solnevex.mainapp.account.MemberSteps.EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.answerDialog;
import static com.solnevex.mainapp.account.MemberSteps.call;
import static com.solnevex.mainapp.account.MemberSteps.click;
import static com.solnevex.mainapp.account.MemberSteps.dialogText;
import static com.solnevex.mainapp.account.MemberSteps.logInOk;
import static com.solnevex.mainapp.account.MemberSteps.openMain;
import static com.solnevex.mainapp.account.MemberSteps.string;
import static com.solnevex.mainapp.account.MemberSteps.tab;
import static com.solnevex.mainapp.account.MemberSteps.tapInFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog;
import com.solnevex.mainapp.ui.components.dialogs.NetworkErrorDialog;
import com.solnevex.mainapp.ui.fragments.PreferenceFragment;
import com.solnevex.mainapp.ui.fragments.ProfileFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: interests on the preferences screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {
    /** The tiles in interest-id order 0..8. */
    private static final int[] ROWS = {R.id.llFoodBereverages, R.id.llLivingKitchen, R.id.llWineSake,
            R.id.llCultureClub, R.id.llBeautyWellness, R.id.llGadgetCollections, R.id.llTravel,
            R.id.llFashion, R.id.llStationery};
    /**
     * LABELS[i] is the text of tile ROWS[i] and of interest id i, and selected() turns the index
     * into the id string, so the two arrays must keep the same order.
     */
    private static final int[] LABELS = {R.id.tvFoodBereverages, R.id.tvLivingKitchen, R.id.tvWineSake,
            R.id.tvCultureClub, R.id.tvBeautyWellness, R.id.tvGadgetCollections, R.id.tvTravel,
            R.id.tvFashion, R.id.tvStationery};

    /**
     * A backend per test, shared by the app under test and by storedInterests, so a read shows
     * what the app actually sent.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    /**
     * Precondition: main is showing and logged in, and the account tab must give ProfileFragment
     * before its preference button can be tapped.
     */
    private static Fragment openPreferences(MainActivity main) {
        assertTrue(tab(main, R.id.account) instanceof ProfileFragment);
        Fragment preferences = tapInFragment(main, R.id.btnPreference);
        assertTrue("the preference button opens the preferences", preferences instanceof PreferenceFragment);
        return preferences;
    }

    /** The interest ids shown as selected (green label). */
    private static List<String> selected(View root) {
        // The green is resolved from the view's own context, so it matches the colour the fragment
        // applied to a selected label.
        int green = ContextCompat.getColor(root.getContext(), R.color.colorGreen);
        List<String> ids = new ArrayList<>();
        // Ids come out in ascending order, e.g. green labels 0, 3 and 6 give ["0","3","6"], which
        // suits the List.of comparisons.
        for (int i = 0; i < LABELS.length; i++) {
            if (((TextView) root.findViewById(LABELS[i])).getCurrentTextColor() == green) {
                ids.add(String.valueOf(i));
            }
        }
        return ids;
    }

    private String storedInterests() {
        // Reads the profile with the token kept in Hawk under MP_TOKEN, and uses element 1 of
        // call's result as the text searched below.
        String profile = call(backend.server(), "GET", "members/mainProfile", Hawk.get("MP_TOKEN", ""), null)[1];
        // Cuts from the key through the first ']' after it, e.g. "interests":["2","7"], so the
        // body must contain the key.
        int start = profile.indexOf("\"interests\":");
        return profile.substring(start, profile.indexOf(']', start) + 1);
    }

    @Test
    public void noInterestIsRefusedAndTwoAreKept() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        View root = openPreferences(main).requireView();
        assertEquals("Food & Beverages", ((TextView) root.findViewById(R.id.tvFoodBereverages)).getText().toString());
        // The seeded member starts with interests 0, 3 and 6.
        assertEquals(List.of("0", "3", "6"), selected(root));
        View save = root.findViewById(R.id.btnUpdate);

        // Clicking a selected tile clears it, so after this loop nothing is selected.
        for (String id : new String[] {"0", "3", "6"}) {
            click(root.findViewById(ROWS[Integer.parseInt(id)]));
        }
        assertEquals(List.of(), selected(root));
        click(save);
        // With no interest selected, Update shows no dialog, and the server still holds the old
        // list.
        assertNull("nothing is saved without an interest", dialogText());
        assertEquals("\"interests\":[\"0\",\"3\",\"6\"]", storedInterests());

        // Picking tiles 2 and 7 must enable the Update button again.
        click(root.findViewById(ROWS[2]));
        click(root.findViewById(ROWS[7]));
        assertTrue(save.isEnabled());
        click(save);
        // answerDialog expects the success message and presses its OK.
        answerDialog(string(R.string.preferences_updated));
        assertEquals("\"interests\":[\"2\",\"7\"]", storedInterests());
        assertTrue("OK goes back to the account tab", AppHost.currentFragment(main) instanceof ProfileFragment);

        // A freshly opened fragment shows 2 and 7, so the selection comes from the saved data and
        // not from the old view.
        View again = tapInFragment(main, R.id.btnPreference).requireView();
        assertEquals(List.of("2", "7"), selected(again));
    }

    @Test
    public void interestsThatFailToLoadLeaveNoLoadingDialogOnceTheErrorIsClosed() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        assertTrue(tab(main, R.id.account) instanceof ProfileFragment);
        // The backend stops after the account tab has loaded, so only the loads made by the
        // preferences screen fail.
        backend.stop();
        assertTrue(tapInFragment(main, R.id.btnPreference) instanceof PreferenceFragment);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(error), error instanceof NetworkErrorDialog);
        // Cancelling the error dialog, rather than pressing a button on it, covers the cancel
        // path.
        error.cancel();
        // Lets queued main-looper work run, so any loading dialog that would outlive the error is
        // still showing below.
        AppHost.settle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }
}
