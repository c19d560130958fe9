/*
 * Shows nine interest categories, marks the ones already in the user's profile, lets the user
 * toggle them, and sends the changed profile to the server. The profile arrives as a JSON string
 * argument and is parsed in onViewCreated before loadProfileOptions runs, because that call's
 * success callback reads profile.interests. Labels come from the "interest" profile options
 * request and fall back to bundled strings. Two id lists are kept: savedInterests holds the state
 * loaded from the profile, and selectedInterests holds the current choice. The Save button is
 * enabled only while the two differ. Loading and error states go through LiveData on the
 * fragment's view model, which the observers turn into a loading dialog and error handling.
 */
package com.solnevex.mainapp.ui.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.Profile
import com.solnevex.mainapp.models.response.SingleTypeProfileOptionsResponse
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.viewmodels.CounterShareViewModel
import com.google.gson.Gson
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2
import app.interceptor.HelperUtil2.asHTML
import app.interceptor.HelperUtil2.handleErrors
import app.interceptor.HelperUtil2.isEmpty
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.ui.hilt.PreferenceFragmentHiltBase
import app.main.core.ui.base.PreferenceViewModel
import app.viewmodel.ErrorAction
import unnamed.InterestToggleListener

/**
 * Inflates fragment_preference and supplies its toolbar settings to the Hilt base class through
 * the overrides below.
 */
class PreferenceFragment : PreferenceFragmentHiltBase(R.layout.fragment_preference) {

    // toolbar settings
    private val titleRes = R.string.profile_preference
    private val iconRes: Int = R.drawable.btn_back
    private val menuRes: Int = -1
    private var showToolbar: Boolean = true
    /**
     * Created on first access, which happens in the isLoading observer after the view exists, so
     * requireContext is valid there.
     */
    private val loadingDialog by lazy {
        LoadingDialog(
            requireContext(), tag = PreferenceFragment::class.simpleName.toString()
        )
    }

    /**
     * Holds the user's current choice as INTEREST_SELECTION id strings such as "3". It is a plain
     * field so Java code can reach it, it is compared with savedInterests by updateSaveButton, and
     * it is written into profile.interests when the user saves.
     */
    @JvmField
    internal val selectedInterests = arrayListOf<String>()
    /**
     * Baseline for the Save button. It is filled from selectedInterests once the profile's
     * interests have been applied after the options load.
     */
    private var savedInterests = arrayListOf<String>()

    /**
     * Assigned from the GET_M_PROFILE argument in onViewCreated. Reading it before then throws, so
     * the load callback and the save click both depend on that assignment.
     */
    private lateinit var profile: Profile
    /**
     * Activity-scoped, so the same instance is shared with other fragments of the hosting
     * activity.
     */
    private val sharedViewModel by activityViewModels<CounterShareViewModel>()
    /**
     * Fragment-scoped. Its isLoading, errorAction and apiError values drive the loading dialog and
     * error handling set up in onViewCreated.
     */
    private val viewModel by viewModels<PreferenceViewModel>()

    companion object {
        // InterestToggleListener (Java) reaches the internal style and save-button helpers here.
        @JvmStatic
        fun setInactiveStyle(fragment: PreferenceFragment, imageView: ImageView, drawableId: Int, textView: TextView) =
            fragment.setInactiveStyle(imageView, drawableId, textView)

        @JvmStatic
        fun updateSaveButton(fragment: PreferenceFragment) = fragment.updateSaveButton()
    }

    /** The view with this id in the fragment's layout, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Each id is the string the server uses for an interest option and the value stored in
     * profile.interests. The listeners in onViewCreated get the numbers 0 to 8 in the same order
     * as these ids.
     */
    enum class INTEREST_SELECTION(val id: String) {
        FOOD_BEREVERAGES("0"),
        LIVING_KITCHEN("1"),
        WINE_SAKE("2"),
        CULTURE_CLUB("3"),
        BEAUTY_WELLNESS("4"),
        GADGET_COLLECTIONS("5"),
        TRAVEL("6"),
        FASHION("7"),
        STATIONERY("8")
    }

    /**
     * Toolbar shows the preference title with a back icon. Tabs and bottom navigation are hidden
     * on this screen.
     */
    override fun getToolbarTitleRes(): Int = titleRes
    override fun shouldShowToolbar(): Boolean = showToolbar
    override fun getLeftButtonIcon(): Int = iconRes
    override fun getRightButtonIcon(): Int = menuRes
    override fun getLeftButtonAction(): (() -> Unit)? = null
    override fun getRightButtonAction(): (() -> Unit)? = null
    override fun shouldShowTabs(): Boolean = false
    override fun shouldShowBottomNav(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // update Save button
    internal fun updateSaveButton() {
        // Both lists are sorted in place so the comparison ignores order. Saved ["3","1"] and
        // selected ["1","3"] both become ["1","3"], compare equal, and disable the button.
        // Duplicates still count, so ["1","1"] differs from ["1"].
        savedInterests.sort()
        selectedInterests.sort()
        // requireView throws if this is called while the fragment has no view.
        val btnSave: Button = requireView().findViewById(R.id.btnUpdate)
        btnSave.isEnabled = savedInterests != selectedInterests
    }

    /**
     * The caller chooses the drawable, so this only swaps the icon and greys the label.
     */
    internal fun setInactiveStyle(imageView: ImageView, drawableId: Int, textView: TextView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableId))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
    }

    /**
     * Same as setInactiveStyle but colours the label green. The load callback calls it for
     * interests the profile already has.
     */
    fun setActiveStyle(imageView: ImageView, drawableId: Int, textView: TextView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableId))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGreen))
    }

    // Load profile options
    private fun loadProfileOptions() {
        // Set before the request. The success path and the failure path each set it back to false.
        viewModel.isLoading.value = true
        // With no attached context no request is sent.
        context?.let { ctx ->
            val service = ServiceFactory.createApiService()
            // The first lambda receives the response on success, and the second receives the
            // error, message and code on failure.
            HelperUtil2.makeRequest(
                ctx,
                service.getProfileOptions("interest"),
                { response, _ ->
                    val foodBereverages = INTEREST_SELECTION.FOOD_BEREVERAGES
                    // These locals alias the enum constants so each when branch can compare an
                    // option id, or a profile interest id, against the constant's id string.
                    val livingKitchen = INTEREST_SELECTION.LIVING_KITCHEN
                    val wineSake = INTEREST_SELECTION.WINE_SAKE
                    val cultureClub = INTEREST_SELECTION.CULTURE_CLUB
                    val beautyWellness = INTEREST_SELECTION.BEAUTY_WELLNESS
                    val gadgetCollections = INTEREST_SELECTION.GADGET_COLLECTIONS
                    val travel = INTEREST_SELECTION.TRAVEL
                    val fashion = INTEREST_SELECTION.FASHION
                    val stationery = INTEREST_SELECTION.STATIONERY

                    (response as? SingleTypeProfileOptionsResponse)?.data?.forEach { option ->
                        when (option?.id) {
                            // Each label takes the server's name, or the bundled string when the
                            // name is null. A response that is not a
                            // SingleTypeProfileOptionsResponse, or has null data, changes no
                            // label, and option ids outside "0" to "8" match no branch.
                            foodBereverages.id -> {
                                requireView().findViewById<TextView>(R.id.tvFoodBereverages).text =
                                    option?.name
                                        ?: getString(R.string.interest_food_bereverages)
                            }
                            livingKitchen.id -> {
                                requireView().findViewById<TextView>(R.id.tvLivingKitchen).text =
                                    option?.name ?: getString(R.string.interest_living_kitchen)
                            }
                            wineSake.id -> {
                                requireView().findViewById<TextView>(R.id.tvWineSake).text =
                                    option?.name ?: getString(R.string.interest_wine_sake)
                            }
                            cultureClub.id -> {
                                // A null name is turned into an empty string before the isEmpty
                                // check. In the empty branch the bundled label is rendered through
                                // asHTML.
                                val rawName = option?.name ?: ""
                                requireView().findViewById<TextView>(R.id.tvCultureClub).text =
                                    if (isEmpty(rawName)) {
                                        asHTML(getString(R.string.interest_culture_club))
                                    } else {
                                        // Only the first, case-sensitive occurrence of each word
                                        // is bolded. For "super culture club" the spans cover 0 to
                                        // 5, 6 to 13 and 14 to 18. For "Culture Club" nothing
                                        // matches, so no text is bold.
                                        val boldWords = listOf("super", "culture", "club")
                                        SpannableStringBuilder(rawName).apply {
                                            boldWords.forEach { word ->
                                                val start = rawName.indexOf(word)
                                                if (start > -1) {
                                                    // EXCLUSIVE_EXCLUSIVE means text inserted later at
                                                    // either edge of a word does not become bold.
                                                    setSpan(
                                                        StyleSpan(Typeface.BOLD),
                                                        start,
                                                        start + word.length,
                                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                                    )
                                                }
                                            }
                                        }
                                    }
                            }
                            beautyWellness.id -> {
                                requireView().findViewById<TextView>(R.id.tvBeautyWellness).text =
                                    option?.name
                                        ?: getString(R.string.interest_beauty_wellness)
                            }
                            gadgetCollections.id -> {
                                requireView().findViewById<TextView>(R.id.tvGadgetCollections).text =
                                    option?.name
                                        ?: getString(R.string.interest_gadget_collections)
                            }
                            travel.id -> {
                                requireView().findViewById<TextView>(R.id.tvTravel).text =
                                    option?.name ?: getString(R.string.interest_travel)
                            }
                            fashion.id -> {
                                requireView().findViewById<TextView>(R.id.tvFashion).text =
                                    option?.name ?: getString(R.string.interest_fashion)
                            }
                            stationery.id -> {
                                requireView().findViewById<TextView>(R.id.tvStationery).text =
                                    option?.name ?: getString(R.string.interest_stationery)
                            }
                        }
                    }
                    // Cleared once the labels are set, before the profile's interests are applied.
                    viewModel.isLoading.value = false

                    // default select data with profile data
                    val interests = profile.interests
                    // With null interests nothing is preselected and savedInterests stays empty.
                    if (interests != null) {
                        // Every entry must be non-null and consist only of digits. ["1","3"]
                        // passes. ["1", null] fails because null?.matches gives null, which is not
                        // true. ["food"] also fails. An empty list passes, so the selection is
                        // cleared and nothing is styled.
                        val isAllDigits =
                            interests.all { it?.matches(Regex("\\d+")) == true }
                        if (isAllDigits) {
                            val notNullInterests = interests.filterNotNull()
                            // Cleared before refilling so the selection reflects only this
                            // profile.
                            selectedInterests.clear()
                            // A digit id with no matching category, such as "12", is neither added
                            // nor styled, so it is not in selectedInterests. A repeated id is
                            // added once per occurrence.
                            notNullInterests.forEach { id ->
                                when (id) {
                                    foodBereverages.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivFoodBereverages),
                                            R.drawable.ic_food_bereverages_active,
                                            requireView().findViewById(R.id.tvFoodBereverages)
                                        )
                                    }
                                    livingKitchen.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivLivingKitchen),
                                            R.drawable.ic_living_kitchen_active,
                                            requireView().findViewById(R.id.tvLivingKitchen)
                                        )
                                    }
                                    wineSake.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivWineSake),
                                            R.drawable.ic_wine_sake_active,
                                            requireView().findViewById(R.id.tvWineSake)
                                        )
                                    }
                                    cultureClub.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivCultureClub),
                                            R.drawable.ic_culture_club_active,
                                            requireView().findViewById(R.id.tvCultureClub)
                                        )
                                    }
                                    beautyWellness.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivBeautyWellness),
                                            R.drawable.ic_beauty_wellness_active,
                                            requireView().findViewById(R.id.tvBeautyWellness)
                                        )
                                    }
                                    gadgetCollections.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivGadgetCollections),
                                            R.drawable.ic_gadget_active,
                                            requireView().findViewById(R.id.tvGadgetCollections)
                                        )
                                    }
                                    travel.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivTravel),
                                            R.drawable.ic_travel_active,
                                            requireView().findViewById(R.id.tvTravel)
                                        )
                                    }
                                    fashion.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivFashion),
                                            R.drawable.ic_fashion_active,
                                            requireView().findViewById(R.id.tvFashion)
                                        )
                                    }
                                    stationery.id -> {
                                        selectedInterests.add(id)
                                        setActiveStyle(
                                            requireView().findViewById(R.id.ivStationery),
                                            R.drawable.ic_stationery_active,
                                            requireView().findViewById(R.id.tvStationery)
                                        )
                                    }
                                }
                            }
                            // Copies the elements into savedInterests. Later toggles on
                            // selectedInterests therefore leave this baseline unchanged.
                            savedInterests.addAll(selectedInterests)
                        } else {
                            // When any entry is not all digits, the whole array is logged and no
                            // interest is preselected. selectedInterests keeps whatever it held
                            // before.
                            ApiLogger(requireContext()).logError(
                                requireContext(),
                                ErrorLogType.VA_ERROR,
                                "VA_API_FAIL",
                                "members/mainProfile",
                                "",
                                RequestMethods.GET,
                                "find not digit in interests array: ${interests}. Full String is : ${
                                    interests.joinToString(
                                        ", "
                                    )
                                }.",
                                0
                            )
                        }
                    }
                },
                { apiError, errorMsg, code ->
                    ApiLogger(requireContext()).logError(
                        requireContext(),
                        ErrorLogType.API_FAIL,
                        "API_FAIL_PROFILEOPTIONS",
                        "members/profileOptions",
                        "type=interest",
                        RequestMethods.GET,
                        errorMsg,
                        code
                    )
                    // The failure path also clears the loading flag, so the dialog does not stay
                    // open.
                    viewModel.isLoading.value = false
                    // The retry lambda calls loadProfileOptions again. The errorAction observer
                    // passes it to handleErrors together with the dismiss action.
                    viewModel.errorAction.value = ErrorAction(apiError) { loadProfileOptions() }
                    // All nine labels are reset to bundled strings, so the categories stay
                    // readable even though the options request failed.
                    requireView().findViewById<TextView>(R.id.tvFoodBereverages).text =
                        getString(R.string.interest_food_bereverages)
                    requireView().findViewById<TextView>(R.id.tvLivingKitchen).text =
                        getString(R.string.interest_living_kitchen)
                    requireView().findViewById<TextView>(R.id.tvWineSake).text =
                        getString(R.string.interest_wine_sake)
                    requireView().findViewById<TextView>(R.id.tvCultureClub).text =
                        asHTML(getString(R.string.interest_culture_club))
                    requireView().findViewById<TextView>(R.id.tvBeautyWellness).text =
                        getString(R.string.interest_beauty_wellness)
                    requireView().findViewById<TextView>(R.id.tvGadgetCollections).text =
                        getString(R.string.interest_gadget_collections)
                    requireView().findViewById<TextView>(R.id.tvTravel).text =
                        getString(R.string.interest_travel)
                    requireView().findViewById<TextView>(R.id.tvFashion).text =
                        getString(R.string.interest_fashion)
                    requireView().findViewById<TextView>(R.id.tvStationery).text =
                        getString(R.string.interest_stationery)
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each row gets its own listener carrying an index from 0 to 8, in the same order as the
        // INTEREST_SELECTION ids, plus a reference to this fragment. The listener uses that
        // reference to reach the companion helpers.
        requireView().findViewById<LinearLayout>(R.id.llFoodBereverages)
            .setOnClickListener(InterestToggleListener(0, this))

        requireView().findViewById<LinearLayout>(R.id.llLivingKitchen)
            .setOnClickListener(InterestToggleListener(1, this))

        requireView().findViewById<LinearLayout>(R.id.llWineSake)
            .setOnClickListener(InterestToggleListener(2, this))

        requireView().findViewById<LinearLayout>(R.id.llCultureClub)
            .setOnClickListener(InterestToggleListener(3, this))

        requireView().findViewById<LinearLayout>(R.id.llBeautyWellness)
            .setOnClickListener(InterestToggleListener(4, this))

        requireView().findViewById<LinearLayout>(R.id.llGadgetCollections)
            .setOnClickListener(InterestToggleListener(5, this))

        requireView().findViewById<LinearLayout>(R.id.llTravel)
            .setOnClickListener(InterestToggleListener(6, this))

        requireView().findViewById<LinearLayout>(R.id.llFashion)
            .setOnClickListener(InterestToggleListener(7, this))

        requireView().findViewById<LinearLayout>(R.id.llStationery)
            .setOnClickListener(InterestToggleListener(8, this))

        // save api button
        requireView().findViewById<Button>(R.id.btnUpdate).setOnClickListenerSafely {
            // Nothing is sent when the profile or the current selection is empty.
            if (!isEmpty(profile) && !isEmpty(selectedInterests)) {
                // The request body carries the current selection as the profile's interests.
                profile.interests = selectedInterests

                if (!isEmpty(profile.interests)) {

                    // check dob and marriage status
                    if (isEmpty(profile.dob)) {
                        // An empty date of birth is replaced by the placeholder string before the
                        // profile is sent.
                        profile.dob = getString(R.string._dob_placeholder)
                    }

                    if (isEmpty(profile.maritalStatus)) {
                        // An empty marital status is sent as an empty string.
                        profile.maritalStatus = ""
                    }

                    // Raised before the update request. Both the success callback and the failure
                    // callback lower it.
                    viewModel.isLoading.value = true
                    context?.let { ctx ->
                        val api = ServiceFactory.createApiService()
                        HelperUtil2.makeRequest(
                            ctx,
                            api.updateProfile(profile),
                            { _, _ ->
                                val alertPopup = ConfirmDialog(requireContext()).apply {
                                    content = getString(R.string.preferences_updated)
                                    // Confirming moves the bottom navigation to the account tab,
                                    // but only when the host activity is MainActivity.
                                    onConfirm = {
                                        if (activity is MainActivity) {
                                            (activity as MainActivity).bottomNavigationView.selectedItemId =
                                                R.id.account
                                        }
                                    }
                                }
                                // The confirmation dialog appears first, then the loading flag is
                                // cleared.
                                alertPopup.show()
                                viewModel.isLoading.value = false
                            },
                            { apiError, errorMsg, code ->
                                ApiLogger(requireContext()).logError(
                                    requireContext(),
                                    ErrorLogType.API_FAIL,
                                    "API_FAIL_PROFILE",
                                    "members/profile",
                                    "",
                                    RequestMethods.PUT,
                                    errorMsg,
                                    code
                                )
                                // Unlike the options request, this failure path carries no retry.
                                // The apiError observer only passes the error to handleErrors.
                                viewModel.apiError.value = apiError
                                viewModel.isLoading.value = false
                            }
                        )
                    }
                }
            }
        }

        /* --- initialize api data --- */
        arguments?.getString("GET_M_PROFILE")?.let {
            // This runs before loadProfileOptions at the end of this method, whose success
            // callback reads profile.interests. Without the argument, profile stays unassigned.
            profile = Gson().fromJson(it, Profile::class.java)
        }

        // listen loading value
        viewModel.isLoading.observe(viewLifecycleOwner) {
            // Shows the dialog only if it is not already showing and dismisses it only if it is.
            // Repeated true or false values therefore cause no extra show or dismiss.
            if (it) {
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) loadingDialog.dismiss()
        }

        // listen error action value
        viewModel.errorAction.observe(viewLifecycleOwner) {
            // Passes the error type with its retry and dismiss actions to the shared error
            // handler.
            handleErrors(requireContext(), it.errorType, it.onRetry, it.onDismiss)
        }

        // listen api error value
        viewModel.apiError.observe(viewLifecycleOwner) {
            // Handles update failures, which come without a retry action.
            handleErrors(requireContext(), it)
        }

        // load interest options
        loadProfileOptions()
    }
}
