/*
 * Reacts to region spinner selections in EditProfileFragment by enabling or locking the district
 * spinner. A region whose text contains the Hong Kong string restores the district options. Any
 * other region swaps in a single notice entry and disables the spinner. Either way the fragment is
 * marked changed and its save button state is refreshed.
 */
package app.ui.hilt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.EditProfileFragment;

import java.util.Collections;

public final class RegionSelectionListener implements AdapterView.OnItemSelectedListener {
    public final EditProfileFragment fragment;

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Spinner spinner = (Spinner) this.fragment.findCachedView(R.id.spRegion);
        String selectedRegion = spinner.getSelectedItem().toString();
        String string = this.fragment.getString(R.string.hong_kong);
        // Matched with contains, so any item whose text includes the Hong Kong label takes this
        // branch.
        if (selectedRegion.contains(string)) {
            // While hasChanges is still false the district spinner is left untouched; every
            // selection sets it below, so later Hong Kong selections rebuild the list.
            if (fragment.hasChanges) {
                Spinner spinner2 = (Spinner) fragment.findCachedView(R.id.spDistrict);
                spinner2.setAdapter(EditProfileFragment.createOptionsAdapter(fragment, fragment.districtItems));
                // The options map is filled from the same districtItems as the adapter, so the two
                // stay in step.
                EditProfileFragment.fillOptionsMap(fragment, fragment.districtOptions, fragment.districtItems);
                Spinner spinner3 = (Spinner) this.fragment.findCachedView(R.id.spDistrict);
                spinner3.setClickable(true);
                spinner3.setEnabled(true);
            }
        } else {
            // The one-item list only shows a notice; clickable and enabled are both turned off so
            // the spinner cannot be opened.
            ArrayAdapter arrayAdapter = new ArrayAdapter(fragment.requireContext(), fragment.disabledItemLayout, Collections.singletonList(fragment.getString(R.string.edit_profile_district_hk_only)));
            Spinner spinner4 = (Spinner) this.fragment.findCachedView(R.id.spDistrict);
            spinner4.setAdapter(arrayAdapter);
            Spinner spinner5 = (Spinner) this.fragment.findCachedView(R.id.spDistrict);
            spinner5.setClickable(false);
            spinner5.setEnabled(false);
        }
        this.fragment.hasChanges = true;
        // The region spinner keeps this listener, so it also re-evaluates the save button.
        this.fragment.updateSaveButtonState();
    }

    public RegionSelectionListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }
}
