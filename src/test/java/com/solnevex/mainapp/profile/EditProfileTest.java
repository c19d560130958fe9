/*
 * Checks editing the member profile from the account tab: the form is filled from the server,
 * saving needs a change, and saved values are read back on the profile screen and from the
 * backend. openEditProfile reaches the form through the profile tab, and select picks a spinner
 * item by its shown text. The stored profile is fetched with MemberSteps.call against
 * members/mainProfile, using the token kept in Hawk under MP_TOKEN. The second test uses the
 * sparse member, who starts outside Hong Kong, to check that a district is demanded once Hong Kong
 * is chosen.
 */
package com.solnevex.mainapp.profile;

import static com.solnevex.mainapp.account.MemberSteps.EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.SPARSE_EMAIL;
import static com.solnevex.mainapp.account.MemberSteps.SPARSE_PASSWORD;
import static com.solnevex.mainapp.account.MemberSteps.answerDialog;
import static com.solnevex.mainapp.account.MemberSteps.call;
import static com.solnevex.mainapp.account.MemberSteps.click;
import static com.solnevex.mainapp.account.MemberSteps.dialogText;
import static com.solnevex.mainapp.account.MemberSteps.logInOk;
import static com.solnevex.mainapp.account.MemberSteps.openMain;
import static com.solnevex.mainapp.account.MemberSteps.string;
import static com.solnevex.mainapp.account.MemberSteps.tab;
import static com.solnevex.mainapp.account.MemberSteps.tapInFragment;
import static com.solnevex.mainapp.account.MemberSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.fragments.EditProfileFragment;
import com.solnevex.mainapp.ui.fragments.ProfileFragment;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 28: edit profile from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    private static Fragment openEditProfile(MainActivity main) {
        Fragment profile = tab(main, R.id.account);
        assertTrue(profile instanceof ProfileFragment);
        Fragment edit = tapInFragment(main, R.id.btnEditProfile);
        assertTrue("the edit button opens the edit screen", edit instanceof EditProfileFragment);
        return edit;
    }

    /**
     * Matches items by their String.valueOf text, selects the first match and settles so any work
     * the selection triggers has finished; a name the adapter does not offer fails the test.
     */
    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void editedProfileIsSavedAndShownAgainFromTheServer() {
        logInOk(EMAIL, PASSWORD);
        MainActivity main = openMain();
        View edit = openEditProfile(main).requireView();
        assertEquals("Tai Man", ((TextView) edit.findViewById(R.id.tvGivenName)).getText().toString());
        assertEquals("Mr", ((Spinner) edit.findViewById(R.id.spTitle)).getSelectedItem().toString());
        assertEquals("Sha Tin", ((Spinner) edit.findViewById(R.id.spDistrict)).getSelectedItem().toString());
        Button save = edit.findViewById(R.id.btnUpdate);
        // Save starts disabled while the form still matches the loaded profile.
        assertFalse("nothing changed yet", save.isEnabled());

        type(edit, R.id.tvGivenName, "Siu Ming");
        // The title changes from Mr to Dr along with the given name.
        select(edit.findViewById(R.id.spTitle), "Dr");
        assertTrue(save.isEnabled());
        click(save);
        answerDialog(string(R.string.edit_profile_change_successful));
        assertTrue("OK goes to the home tab", AppHost.currentFragment(main) instanceof HomeFragment);

        Fragment profile = tab(main, R.id.account);
        // The profile screen joins title, given name and surname, with a dot after the title.
        assertEquals("Dr. Siu Ming Chan",
                ((TextView) profile.requireView().findViewById(R.id.name)).getText().toString());
        // Element 1 of call's result is the response body; the token is read from Hawk with an
        // empty default.
        String stored = call(backend.server(), "GET", "members/mainProfile", Hawk.get("MP_TOKEN", ""), null)[1];
        // The server keeps the title as the code DR under the field name giveName, not as the
        // shown labels.
        assertTrue(stored, stored.contains("\"giveName\":\"Siu Ming\"") && stored.contains("\"title\":\"DR\""));
        // The district was never touched, so its code ST must survive the save.
        assertTrue("the district is kept", stored.contains("\"district\":\"ST\""));
    }

    @Test
    public void hongKongRegionWithoutDistrictIsRefused() {
        logInOk(SPARSE_EMAIL, SPARSE_PASSWORD);
        MainActivity main = openMain();
        View edit = openEditProfile(main).requireView();
        Spinner district = edit.findViewById(R.id.spDistrict);
        // The sparse member's stored country is MO, which leaves the district spinner disabled.
        assertFalse("outside Hong Kong the district is locked", district.isEnabled());

        select(edit.findViewById(R.id.spRegion), "Hong Kong");
        assertTrue("in Hong Kong a district can be picked", district.isEnabled());
        // Choosing Hong Kong enables the district but leaves it on the placeholder "-", which is
        // what the save then refuses.
        assertEquals("-", district.getSelectedItem().toString());
        Button save = edit.findViewById(R.id.btnUpdate);
        assertTrue(save.isEnabled());
        click(save);
        answerDialog(string(R.string.edit_profile_empty_district));
        // A refused save keeps the edit screen open and sends nothing: the stored country is still
        // MO.
        assertTrue(AppHost.currentFragment(main) instanceof EditProfileFragment);
        String stored = call(backend.server(), "GET", "members/mainProfile", Hawk.get("MP_TOKEN", ""), null)[1];
        assertTrue("the region is unchanged", stored.contains("\"country\":\"MO\""));

        // Save stayed enabled after the refusal, so it can be tapped again straight after a
        // district is picked.
        select(district, "Wan Chai");
        click(save);
        answerDialog(string(R.string.edit_profile_change_successful));
        stored = call(backend.server(), "GET", "members/mainProfile", Hawk.get("MP_TOKEN", ""), null)[1];
        assertTrue(stored, stored.contains("\"country\":\"HK\"") && stored.contains("\"district\":\"WC\""));
        // No dialog is left showing once the success message has been answered.
        assertEquals(null, dialogText());
    }
}
