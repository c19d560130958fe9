/*
 * Toggles one of nine interest tiles on the preference screen; the index (0–8) selects the
 * interest id, the icon and label views, and the pair of normal and active drawables. Each click
 * flips whether the id is in the fragment's selectedInterests collection, restyles that tile in
 * the same branch, and then calls updateSaveButton so the save button reflects the new selection.
 * The selection state lives on the fragment, and this listener reads and writes it directly. All
 * nine branches follow the same contains–remove/add–restyle–update order.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.PreferenceFragment;
import com.solnevex.mainapp.ui.fragments.PreferenceFragment.INTEREST_SELECTION;

public final class InterestToggleListener implements View.OnClickListener {
    /**
     * Fixed when the listener is built, one per tile; values outside 0–8 make every click throw.
     */
    public final int index;

    /**
     * Must be a PreferenceFragment; it is cast again at each use inside the branches.
     */
    public final Object host;

    public InterestToggleListener(int index, Object host) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Each case differs only in its INTEREST_SELECTION constant, its view ids and its drawable
        // pair, so adding a tile means adding a case with all four.
        switch (index) {
            case 0: {
                // Membership is tracked by the interest's string id, not by the enum constant or
                // the view.
                String interestId = INTEREST_SELECTION.FOOD_BEREVERAGES.getId();
                // The current membership decides the direction of the toggle. If the id is present
                // it is removed and the tile goes to the normal look; otherwise it is added and
                // the tile goes to the active look.
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    // setInactiveStyle is called as a static taking the fragment first, while
                    // setActiveStyle in the other branch is an instance call; both receive the
                    // icon view, the drawable to show and the label view.
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivFoodBereverages), R.drawable.ic_food_bereverages_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvFoodBereverages));

                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivFoodBereverages), R.drawable.ic_food_bereverages_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvFoodBereverages));
                }
                // Runs after both branches, so the save button sees the collection after it has
                // changed.
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Living and kitchen tile: ivLivingKitchen and tvLivingKitchen, with the
            // ic_living_kitchen drawable pair.
            case 1: {
                String interestId = INTEREST_SELECTION.LIVING_KITCHEN.getId();
                // Example: if this id is already selected, a click removes it, shows
                // ic_living_kitchen_normal and then updates the save button; a second click adds
                // it back with the active icon.
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivLivingKitchen), R.drawable.ic_living_kitchen_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvLivingKitchen));

                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivLivingKitchen), R.drawable.ic_living_kitchen_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvLivingKitchen));
                }
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Wine and sake tile: ivWineSake and tvWineSake, with the ic_wine_sake drawable pair.
            case 2: {
                String interestId = INTEREST_SELECTION.WINE_SAKE.getId();
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivWineSake), R.drawable.ic_wine_sake_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvWineSake));

                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivWineSake), R.drawable.ic_wine_sake_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvWineSake));
                }
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Culture club tile: ivCultureClub and tvCultureClub, with the ic_culture_club
            // drawable pair.
            case 3: {
                String interestId = INTEREST_SELECTION.CULTURE_CLUB.getId();
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivCultureClub), R.drawable.ic_culture_club_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvCultureClub));

                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivCultureClub), R.drawable.ic_culture_club_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvCultureClub));
                }
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Beauty and wellness tile: ivBeautyWellness and tvBeautyWellness, with the
            // ic_beauty_wellness drawable pair.
            case 4: {
                String interestId = INTEREST_SELECTION.BEAUTY_WELLNESS.getId();
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivBeautyWellness), R.drawable.ic_beauty_wellness_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvBeautyWellness));

                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivBeautyWellness), R.drawable.ic_beauty_wellness_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvBeautyWellness));
                }
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Gadget tile: the views are ivGadgetCollections and tvGadgetCollections, but its
            // drawables are ic_gadget_normal and ic_gadget_active, without the "collections" part.
            case 5: {
                String interestId = INTEREST_SELECTION.GADGET_COLLECTIONS.getId();
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivGadgetCollections), R.drawable.ic_gadget_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvGadgetCollections));
                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivGadgetCollections), R.drawable.ic_gadget_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvGadgetCollections));
                }
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Travel tile: ivTravel and tvTravel, with the ic_travel drawable pair.
            case 6: {
                String interestId = INTEREST_SELECTION.TRAVEL.getId();
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivTravel), R.drawable.ic_travel_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvTravel));

                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivTravel), R.drawable.ic_travel_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvTravel));
                }
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Fashion tile: ivFashion and tvFashion, with the ic_fashion drawable pair.
            case 7: {
                String interestId = INTEREST_SELECTION.FASHION.getId();
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivFashion), R.drawable.ic_fashion_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvFashion));
                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivFashion), R.drawable.ic_fashion_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvFashion));
                }
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            // Stationery tile, the last index handled: ivStationery and tvStationery, with the
            // ic_stationery drawable pair.
            case 8: {
                String interestId = INTEREST_SELECTION.STATIONERY.getId();
                if (((PreferenceFragment) host).selectedInterests.contains(interestId)) {
                    ((PreferenceFragment) host).selectedInterests.remove(interestId);
                    PreferenceFragment.setInactiveStyle((PreferenceFragment) host, (ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivStationery), R.drawable.ic_stationery_normal, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvStationery));

                } else {
                    ((PreferenceFragment) host).selectedInterests.add(interestId);
                    ((PreferenceFragment) host).setActiveStyle((ImageView) ((PreferenceFragment) host).findCachedView(R.id.ivStationery), R.drawable.ic_stationery_active, (TextView) ((PreferenceFragment) host).findCachedView(R.id.tvStationery));
                }

                // As in every case, the save-button refresh comes after the membership change and
                // the restyle.
                PreferenceFragment.updateSaveButton((PreferenceFragment) host);
                break;
            }
            default:
                // Throwing null raises a NullPointerException for any index above 8 or below 0.
                throw null;
        }
    }
}
