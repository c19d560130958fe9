/*
 * Edits a member profile that arrives as JSON in the fragment arguments. onViewCreated parses it,
 * wires the update button and calls loadProfileOptions. That method fetches every option list,
 * builds each spinner's adapter together with an id-to-name map, restores the profile's saved
 * values and then attaches change listeners. updateSaveButtonState compares the current form with
 * the profile to enable or disable the update button. The update handler checks the required
 * fields, writes the form back into the same profile object and sends it to the server, while a
 * ProfileViewModel loading flag drives a loading dialog and its error fields route failures to
 * HelperUtil2.handleErrors.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.annotation.SuppressLint
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.Profile
import com.solnevex.mainapp.models.ProfileOption
import com.solnevex.mainapp.models.response.GetProfileOptionsResponse
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.viewmodels.CounterShareViewModel
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.ui.hilt.HiltEditProfileFragmentBase
import app.ui.hilt.DateOfBirthClickListener
import app.ui.hilt.EditProfileCheckedListener
import app.ui.hilt.EditProfileSpinnerListener
import app.common.core.ui.fragments.EditProfileTextWatcher
import app.ui.hilt.RegionSelectionListener
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.viewmodels.ProfileViewModel
import com.google.gson.Gson
import app.generated.outline.support.EventLogger
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

/**
 * The view model only carries loading and error signals; the profile, the option maps and the
 * birth-month calendar are plain fields on the fragment, filled in onViewCreated and
 * loadProfileOptions.
 */
class EditProfileFragment : HiltEditProfileFragmentBase(R.layout.fragment_edit_profile) {
    /**
     * Scoped to the host activity, so each fragment of that activity that requests
     * CounterShareViewModel through activityViewModels receives the same instance.
     */
    val counterShareViewModel: CounterShareViewModel by activityViewModels()

    /**
     * Scoped to this fragment; onViewCreated observes its isLoading, errorEvent and errorTypeLive
     * fields.
     */
    val profileViewModel: ProfileViewModel by viewModels()

    override fun getToolbarTitleRes(): Int = R.string.menu_profile
    override fun getLeftButtonIcon(): Int = R.drawable.btn_back
    override fun getRightButtonIcon(): Int = -1
    override fun shouldShowToolbar(): Boolean = true
    override fun getLeftButtonAction(): (() -> Unit)? = null
    override fun getRightButtonAction(): (() -> Unit)? = null

    companion object {
        private const val defaultIndex = 0

        // RegionSelectionListener (Java) rebuilds the district spinner through these.
        @JvmStatic
        fun createOptionsAdapter(fragment: EditProfileFragment, list: List<ProfileOption?>) =
            fragment.createOptionsAdapter(list)

        @JvmStatic
        fun fillOptionsMap(fragment: EditProfileFragment, map: LinkedHashMap<String, String>, list: List<ProfileOption?>) =
            fragment.fillOptionsMap(map, list)
    }

    /** The view with this id in the fragment's layout, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Assigned only in onViewCreated, and only when the GET_M_PROFILE argument is present.
     * updateSaveButtonState checks isInitialized before reading it, and the update handler edits
     * this same object in place before sending it.
     */
    lateinit var profile: Profile
    // Fields, because the Java listeners (RegionSelectionListener, EditProfileNumberPickerListener)
    // read and write them directly.
    @JvmField
    var hasChanges = false
    @JvmField
    val districtItems = ArrayList<ProfileOption>()
    /**
     * Each map holds option id to display name in the order the server returned them.
     * selectSpinnerItem counts rows by walking these keys, so the order must match the spinner
     * rows that createOptionsAdapter built from the same list.
     */
    val titleOptions = LinkedHashMap<String, String>()
    val maritalStatusOptions = LinkedHashMap<String, String>()
    val regionOptions = LinkedHashMap<String, String>()
    val nationalityOptions = LinkedHashMap<String, String>()
    val householdIncomeOptions = LinkedHashMap<String, String>()
    val householdSizeOptions = LinkedHashMap<String, String>()
    val numOfChildrenOptions = LinkedHashMap<String, String>()
    @JvmField
    val districtOptions = LinkedHashMap<String, String>()
    /**
     * Only its MONTH field is used here. loadProfileOptions sets it from the stored date of birth,
     * and updateDateOfBirthText turns that zero-based value into the one-based month shown in the
     * field.
     */
    @JvmField
    var calendar: Calendar = Calendar.getInstance()
    /**
     * Row 0 of every adapter built by createOptionsAdapter. setSpinnerAdapterWithoutPlaceholder
     * filters on this exact string, and findKeyByValue finds no key for it, so a spinner left on
     * this row yields an empty country.
     */
    val placeholder = "-"
    val spinnerItemLayout = R.layout.edit_profile_spinner_item
    val dropDownLayout = R.layout.dropdown_center_spinner_item
    @JvmField
    val disabledItemLayout = R.layout.edit_profile_spinner_disabled_item

    /**
     * Built on first use, because requireContext is only valid while the fragment is attached. The
     * first access comes from the isLoading observer set up in onViewCreated.
     */
    private val loadingDialog by lazy {
        LoadingDialog(requireContext(), tag = EditProfileFragment::class.simpleName.toString())
    }

    /**
     * Turns off clicks and input and greys the text. loadProfileOptions calls it for the mobile
     * number on every successful load, and for the contact number only when that number is
     * non-empty.
     */
    @SuppressLint("ResourceAsColor")
    fun disableEditText(editText: EditText) {
        editText.setClickable(false)
        editText.setEnabled(false)
        editText.setTextColor(
            ContextCompat.getColor(
                editText.getContext(),
                R.color.colorDisable
            )
        )
    }

    override fun shouldShowTabs(): Boolean {
        return false
    }

    override fun shouldShowBottomNav(): Boolean {
        return false
    }

    /**
     * Row 0 is the "-" placeholder, followed by the name of each option in list order. Null
     * options and options without a name are skipped, so a list of three named options gives four
     * rows: "-" and the three names.
     */
    private fun createOptionsAdapter(list: List<ProfileOption?>): ArrayAdapter<String> {
        val items = mutableListOf<String>()
        items.add(placeholder)
        list.forEach { option ->
            option?.name?.let { name ->
                items.add(name)
            }
        }
        val adapter = ArrayAdapter(requireContext(), spinnerItemLayout, items)
        adapter.setDropDownViewResource(dropDownLayout)
        return adapter
    }

    /**
     * Clears the map first, so a second load replaces the earlier entries instead of adding to
     * them. An option is stored only if it has both an id and a name. A repeated id overwrites the
     * earlier name but keeps its first position, because that is how LinkedHashMap handles
     * re-insertion.
     */
    private fun fillOptionsMap(
        map: LinkedHashMap<String, String>,
        list: List<ProfileOption?>
    ) {
        map.clear()
        list.forEach { option ->
            val id = option?.id
            val name = option?.name
            if (id != null && name != null) {
                map[id] = name
            }
        }
    }

    /**
     * Normalises a form value before it is compared with a profile field: null and anything
     * HelperUtil2.isEmpty rejects become "", and every other value passes through unchanged.
     */
    private fun valueOrEmpty(value: String?): String {
        return if (HelperUtil2.isEmpty(value)) "" else (value ?: "")
    }

    /**
     * Reads every editable control the way the update handler does, compares each value with the
     * stored profile, and enables the update button only when at least one field differs.
     */
    fun updateSaveButtonState() {
        // Without a parsed profile there is nothing to compare against, so the button is left as
        // it is.
        if (!this::profile.isInitialized) {
            return
        }

        val root = requireView()
        val title = EventLogger.getSelectedKey(
            root.findViewById(R.id.spTitle),
            "spTitle",
            this,
            titleOptions
        )
        val givenName = EventLogger.getTextValue(
            root.findViewById(R.id.tvGivenName),
            "tvGivenName"
        )
        val familyName = EventLogger.getTextValue(
            root.findViewById(R.id.tvFamilyName),
            "tvFamilyName"
        )
        val dateOfBirthValue = EventLogger.getTextValue(
            root.findViewById(R.id.tvDateOfBirth),
            "tvDateOfBirth"
        )
        val nationality = EventLogger.getSelectedKey(
            root.findViewById(R.id.spNationality),
            "spNationality",
            this,
            nationalityOptions
        )
        // Region is matched by display name rather than through getSelectedKey. findKeyByValue
        // maps that name back to its id and returns "" for the placeholder row.
        val selectedRegionName = root.findViewById<Spinner>(R.id.spRegion).selectedItem.toString()
        val country = findKeyByValue(regionOptions, selectedRegionName)
        // District counts only when the chosen region's name contains the hong_kong string (a
        // case-sensitive match); for any other region it is treated as "". The update handler uses
        // the same rule.
        val district = if (selectedRegionName.contains(getString(R.string.hong_kong), false)) {
            EventLogger.getSelectedKey(
                root.findViewById(R.id.spDistrict),
                "spDistrict",
                this,
                districtOptions
            )
        } else {
            ""
        }
        val maritalStatus = EventLogger.getSelectedKey(
            root.findViewById(R.id.spMaritalStatus),
            "spMaritalStatus",
            this,
            maritalStatusOptions
        )
        val householdSize = EventLogger.getSelectedKey(
            root.findViewById(R.id.spHouseholdSize),
            "spHouseholdSize",
            this,
            householdSizeOptions
        )
        val childrenNo = EventLogger.getSelectedKey(
            root.findViewById(R.id.spNumOfChildren),
            "spNumOfChildren",
            this,
            numOfChildrenOptions
        )
        val income = EventLogger.getSelectedKey(
            root.findViewById(R.id.spHouseholdIncome),
            "spHouseholdIncome",
            this,
            householdIncomeOptions
        )
        val promotionFlag =
            if (root.findViewById<SwitchCompat>(R.id.swContactPreference).isChecked) "Y" else "N"
        // The form holds only the month, so the stored date is cut down to its middle part for
        // comparison. For example, "1970-05-01" splits into ["1970", "05", "01"] and gives "05". A
        // null, empty or dash-free dob gives "".
        val currentDob = if (HelperUtil2.isNotEmpty(profile.dob)) {
            profile.dob?.split("-")?.takeIf { HelperUtil2.isNotEmpty(it) && it.size > 1 }?.get(1)
                ?: ""
        } else {
            ""
        }

        // Enabled when any pair differs. With every field unchanged except the contact switch
        // moving from "N" to "Y", the last comparison fails and the button becomes enabled.
        root.findViewById<Button>(R.id.btnUpdate).isEnabled =
            !(profile.title == title &&
                profile.givenName == valueOrEmpty(givenName) &&
                profile.familyName == valueOrEmpty(familyName) &&
                currentDob == valueOrEmpty(dateOfBirthValue) &&
                profile.nationality == valueOrEmpty(nationality) &&
                profile.country == valueOrEmpty(country) &&
                profile.district == valueOrEmpty(district) &&
                profile.maritalStatus == valueOrEmpty(maritalStatus) &&
                profile.householdSize == valueOrEmpty(householdSize) &&
                profile.childrenNo == valueOrEmpty(childrenNo) &&
                profile.income == valueOrEmpty(income) &&
                profile.promotionFlag == valueOrEmpty(promotionFlag))

        // The background follows the enabled state just computed: green ripple when enabled, the
        // rounded disabled drawable otherwise.
        root.findViewById<Button>(R.id.btnUpdate)
            .setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (root.findViewById<Button>(R.id.btnUpdate).isEnabled) R.drawable.button_ripple_green else R.drawable.round_corner_disabled
                )
            )
    }

    /**
     * Linear scan in insertion order that returns the first key whose value equals the given name,
     * or "" when none matches. If two ids share a display name, the earlier one wins.
     */
    fun findKeyByValue(map: LinkedHashMap<String, String>, value: String): String {
        for ((key, mappedValue) in map) {
            if (mappedValue == value) {
                return key
            }
        }
        return ""
    }

    /**
     * Fetches all option lists, fills each spinner and its id map, restores the profile's saved
     * selections and texts, and only then attaches the change listeners. On failure it logs the
     * error and posts an ErrorAction whose dismiss callback calls this method again.
     */
    fun loadProfileOptions() {
        // The isLoading observer in onViewCreated turns this into the loading dialog. Every exit
        // path below sets it back to false.
        profileViewModel.isLoading.value = true
        context?.let { context ->
            val service = ServiceFactory.createApiService()
            HelperUtil2.makeRequest(
                context,
                service.getAllProfileOptions(),
                { response, _ ->
                    val data = (response as? GetProfileOptionsResponse)?.data ?: run {
                        profileViewModel.isLoading.value = false
                        return@makeRequest
                    }
                    val root = requireView()
                    // Each category follows the same two steps: it sets an adapter with the "-"
                    // row first, then fills the matching map from the same list so rows and keys
                    // line up. A null or empty list leaves that spinner and its map as they were.
                    data.title?.let { titles ->
                        if (HelperUtil2.isNotEmpty(titles)) {
                            root.findViewById<Spinner>(R.id.spTitle).adapter =
                                createOptionsAdapter(titles)
                            fillOptionsMap(titleOptions, titles)
                        }
                    }
                    data.nationality?.let { nationality ->
                        if (HelperUtil2.isNotEmpty(nationality)) {
                            root.findViewById<Spinner>(R.id.spNationality).adapter =
                                createOptionsAdapter(nationality)
                            fillOptionsMap(nationalityOptions, nationality)
                        }
                    }
                    data.country?.let { regions ->
                        if (HelperUtil2.isNotEmpty(regions)) {
                            root.findViewById<Spinner>(R.id.spRegion).adapter =
                                createOptionsAdapter(regions)
                            fillOptionsMap(regionOptions, regions)
                        }
                    }
                    data.district?.let { districts ->
                        if (HelperUtil2.isNotEmpty(districts)) {
                            // Kept as ProfileOption objects, and not just as names, so the
                            // district spinner can be rebuilt later through the companion helpers.
                            districtItems.addAll(districts)
                            root.findViewById<Spinner>(R.id.spDistrict).adapter =
                                createOptionsAdapter(districts)
                            fillOptionsMap(districtOptions, districts)
                        }
                    }
                    data.maritalStatus?.let { maritalStatus ->
                        if (HelperUtil2.isNotEmpty(maritalStatus)) {
                            root.findViewById<Spinner>(R.id.spMaritalStatus).adapter =
                                createOptionsAdapter(maritalStatus)
                            fillOptionsMap(maritalStatusOptions, maritalStatus)
                        }
                    }
                    data.householdSize?.let { householdSize ->
                        if (HelperUtil2.isNotEmpty(householdSize)) {
                            root.findViewById<Spinner>(R.id.spHouseholdSize).adapter =
                                createOptionsAdapter(householdSize)
                            fillOptionsMap(householdSizeOptions, householdSize)
                        }
                    }
                    data.childrenNo?.let { numOfChildren ->
                        if (HelperUtil2.isNotEmpty(numOfChildren)) {
                            root.findViewById<Spinner>(R.id.spNumOfChildren).adapter =
                                createOptionsAdapter(numOfChildren)
                            fillOptionsMap(numOfChildrenOptions, numOfChildren)
                        }
                    }
                    data.income?.let { income ->
                        if (HelperUtil2.isNotEmpty(income)) {
                            root.findViewById<Spinner>(R.id.spHouseholdIncome).adapter =
                                createOptionsAdapter(income)
                            fillOptionsMap(householdIncomeOptions, income)
                        }
                    }
                    // Loading ends once every adapter and map is in place. The restore steps below
                    // read those maps, so they must come after the filling steps.
                    profileViewModel.isLoading.value = false
                    // The last argument is evaluated before selectSpinnerItem runs. For a
                    // non-empty saved value, removeSpinnerPlaceholder is called first and false is
                    // passed, so row counting starts at 0; for an empty value, true is passed, so
                    // counting starts at 1 to step over the "-" row.
                    profile.title?.let { title ->
                        root.findViewById<Spinner>(R.id.spTitle).apply {
                            selectSpinnerItem(this, titleOptions, title, if (HelperUtil2.isNotEmpty(title)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spTitle", "spTitle.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    profile.familyName?.let { root.findViewById<EditText>(R.id.tvFamilyName).setText(it) }
                    profile.givenName?.let { root.findViewById<EditText>(R.id.tvGivenName).setText(it) }
                    // The mobile number field is disabled before it is filled and is never
                    // editable on this screen.
                    disableEditText(root.findViewById<EditText>(R.id.tvMobileNum))
                    profile.mobileNo?.let { root.findViewById<EditText>(R.id.tvMobileNum).setText(it) }
                    // A stored contact number is shown and locked; an empty one is shown but stays
                    // editable.
                    profile.contactNo?.let { contactNo ->
                        root.findViewById<EditText>(R.id.tvContactNum).setText(contactNo)
                        if (HelperUtil2.isNotEmpty(contactNo)) {
                            disableEditText(root.findViewById<EditText>(R.id.tvContactNum))
                        }
                    }
                    // A stored birth month locks the field. Its click listener is removed after
                    // the value is shown, so the picker from DateOfBirthClickListener cannot
                    // reopen. Without a stored date the hint stays hidden and the picker stays
                    // active.
                    profile.dob?.let { dob ->
                        if (HelperUtil2.isNotEmpty(dob)) {
                            root.findViewById<TextView>(R.id.tvDobHint).visibility = View.VISIBLE
                            try {
                                val dobSplit = dob.split("-")
                                // Takes the middle part as the month. For "1970-05-01", parseInt
                                // gives 5, monthToIndex gives 4, and Calendar.MONTH 4 is May.
                                calendar.set(
                                    Calendar.MONTH,
                                    monthToIndex(Integer.parseInt(dobSplit[1]))
                                )
                            } catch (e: Exception) {
                                requireContext().let {
                                    ApiLogger(it).logError(
                                        it,
                                        ErrorLogType.VA_ERROR,
                                        "VA_API_FAIL",
                                        "members/mainProfile",
                                        "",
                                        RequestMethods.GET,
                                        "wrong date format " + dob,
                                        0
                                    )
                                }
                            }
                            updateDateOfBirthText()
                            root.findViewById<EditText>(R.id.tvDateOfBirth).setOnClickListener(null)
                        } else {
                            root.findViewById<TextView>(R.id.tvDobHint).visibility = View.GONE
                        }
                    }
                    // Same placeholder handling as for title. Each spinner uses its own map, so a
                    // saved key that is missing from that map leaves the spinner on its current
                    // row.
                    profile.nationality?.let { nationality ->
                        root.findViewById<Spinner>(R.id.spNationality).apply {
                            selectSpinnerItem(this, nationalityOptions, nationality, if (HelperUtil2.isNotEmpty(nationality)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spNationality", "spNationality.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    profile.country?.let { country ->
                        root.findViewById<Spinner>(R.id.spRegion).apply {
                            selectSpinnerItem(this, regionOptions, country, if (HelperUtil2.isNotEmpty(country)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spRegion", "spRegion.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    profile.district?.let { district ->
                        root.findViewById<Spinner>(R.id.spDistrict).apply {
                            selectSpinnerItem(this, districtOptions, district, if (HelperUtil2.isNotEmpty(district)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spDistrict", "spDistrict.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    profile.maritalStatus?.let { maritalStatus ->
                        root.findViewById<Spinner>(R.id.spMaritalStatus).apply {
                            selectSpinnerItem(this, maritalStatusOptions, maritalStatus, if (HelperUtil2.isNotEmpty(maritalStatus)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spMaritalStatus", "spMaritalStatus.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    profile.householdSize?.let { householdSize ->
                        root.findViewById<Spinner>(R.id.spHouseholdSize).apply {
                            selectSpinnerItem(this, householdSizeOptions, householdSize, if (HelperUtil2.isNotEmpty(householdSize)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spHouseholdSize", "spHouseholdSize.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    profile.childrenNo?.let { numOfChildren ->
                        root.findViewById<Spinner>(R.id.spNumOfChildren).apply {
                            selectSpinnerItem(this, numOfChildrenOptions, numOfChildren, if (HelperUtil2.isNotEmpty(numOfChildren)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spNumOfChildren", "spNumOfChildren.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    profile.income?.let { income ->
                        root.findViewById<Spinner>(R.id.spHouseholdIncome).apply {
                            selectSpinnerItem(this, householdIncomeOptions, income, if (HelperUtil2.isNotEmpty(income)) {
                                EventLogger.removeSpinnerPlaceholder(this, "spHouseholdIncome", "spHouseholdIncome.adapter", this@EditProfileFragment, this)
                                false
                            } else {
                                true
                            })
                        }
                    }
                    // Only the exact values "Y" and "N" change the switch; any other non-empty
                    // value leaves it in its layout default.
                    profile.promotionFlag?.let { flag ->
                        if (HelperUtil2.isNotEmpty(flag)) {
                            root.findViewById<SwitchCompat>(R.id.swContactPreference).let {
                                if (flag == "Y") {
                                    it.isChecked = true
                                } else if (flag == "N") {
                                    it.isChecked = false
                                }
                            }
                        }
                    }
                    // Region gets its own listener class because changing the region also rebuilds
                    // the district spinner through the companion helpers.
                    root.findViewById<Spinner>(R.id.spRegion).onItemSelectedListener =
                        RegionSelectionListener(this@EditProfileFragment)
                    // Region is left out here because it already has its own listener above. The
                    // remaining seven spinners share one listener class built with this fragment.
                    listOf(
                        root.findViewById<Spinner>(R.id.spTitle),
                        root.findViewById<Spinner>(R.id.spNationality),
                        root.findViewById<Spinner>(R.id.spDistrict),
                        root.findViewById<Spinner>(R.id.spMaritalStatus),
                        root.findViewById<Spinner>(R.id.spHouseholdSize),
                        root.findViewById<Spinner>(R.id.spNumOfChildren),
                        root.findViewById<Spinner>(R.id.spHouseholdIncome)
                    ).forEach { spinner ->
                        spinner.onItemSelectedListener = EditProfileSpinnerListener(this@EditProfileFragment)
                    }
                    // The contact switch listener is set inside this loop, so it is assigned once
                    // for each of the three fields; each call replaces the previous listener.
                    listOf(
                        root.findViewById<EditText>(R.id.tvGivenName),
                        root.findViewById<EditText>(R.id.tvFamilyName),
                        root.findViewById<EditText>(R.id.tvDateOfBirth)
                    ).forEach { editText ->
                        editText.addTextChangedListener(EditProfileTextWatcher(this@EditProfileFragment))
                        root.findViewById<SwitchCompat>(R.id.swContactPreference)
                        .setOnCheckedChangeListener(EditProfileCheckedListener(this@EditProfileFragment))
                    }
                },
                { errorType, errorMessage, code ->
                    ApiLogger(requireContext()).logError(
                        requireContext(),
                        ErrorLogType.API_FAIL,
                        "API_FAIL_ALLPROFILEOPTIONS",
                        "members/allProfileOptions",
                        "",
                        RequestMethods.GET,
                        errorMessage,
                        code
                    )
                    // Dismissing the error dialog reruns the whole options load, which clears and
                    // refills every map through fillOptionsMap.
                    profileViewModel.errorEvent.value = ErrorAction(
                        errorType = errorType,
                        onDismiss = { loadProfileOptions() }
                    )
                    profileViewModel.isLoading.value = false
                }
            )
        }
    }

    /**
     * Finds the row for a saved key by counting map keys in order, starting from 1 when the
     * adapter still has the "-" row at 0. For keys [A, B, C] with the placeholder, key B selects
     * row 2. A key that is not found leaves the selection unchanged.
     */
    fun selectSpinnerItem(
        spinner: Spinner,
        map: LinkedHashMap<String, String>,
        key: String,
        hasPlaceholder: Boolean
    ) {
        var index = if (hasPlaceholder) 1 else 0
        for (optionKey in map.keys) {
            if (optionKey == key) {
                spinner.setSelection(index)
                break
            }
            index++
        }
        // Only for the district spinner: when it ends on row 0, the visible row is recoloured
        // light gray and shows the district hint text, if the selected view is a TextView.
        if (spinner == requireView().findViewById<Spinner>(R.id.spDistrict) && spinner.selectedItemPosition == 0) {
            val selectedView = spinner.getSelectedView()
            if (selectedView is TextView) {
                selectedView.setTextColor(ContextCompat.getColor(requireContext(), R.color.lightGray))
                selectedView.text = context?.getString(R.string.edit_profile_district_hk_only)
            }
        }
    }

    /**
     * Turns the zero-based Calendar.MONTH into a one-based month and puts a zero in front of
     * values below 10. May (4) becomes 5 and then "0" plus the formatNumber text, giving the month
     * that the update handler wraps as 1970-MM-01.
     */
    @SuppressLint("SetTextI18n")
    fun updateDateOfBirthText() {
        val dobEditText = requireView().findViewById<EditText>(R.id.tvDateOfBirth)
        var month = calendar.get(Calendar.MONTH)
        if (month < 12) {
            month++
        }
        val text = EventLogger.formatNumber("", month)
        dobEditText.setText(if (month < 10) "0$text" else text)
    }

    /**
     * Converts a one-based month from a stored date into Calendar's zero-based index. 2 to 12 map
     * to 1 to 11, for example 5 to 4; 1 and any value outside 1 to 12 all map to 0.
     */
    fun monthToIndex(month: Int): Int {
        return when (month) {
            in 2..12 -> month - 1
            else -> 0
        }
    }

    /**
     * Copies every adapter item except the exact "-" string into a new adapter with the same row
     * layouts. The cast requires every item in the given adapter to be a String.
     */
    fun setSpinnerAdapterWithoutPlaceholder(spinner: Spinner, adapter: SpinnerAdapter) {
        val items = ArrayList<String>()
        for (i in 0 until adapter.count) {
            val item = adapter.getItem(i) as String
            if (item != placeholder) {
                items.add(item)
            }
        }
        val newAdapter = ArrayAdapter(requireContext(), spinnerItemLayout, items)
        newAdapter.setDropDownViewResource(dropDownLayout)
        spinner.adapter = newAdapter
    }

    /**
     * Shows a single-message confirm dialog; the update handler uses it for each failed
     * required-field check.
     */
    fun showErrorDialog(msg: String) {
        ConfirmDialog(requireContext(), content = msg).show()
    }

    /**
     * Order matters here: the profile is parsed from the arguments before loadProfileOptions runs,
     * because the success path of that method reads the profile to restore the saved values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument holds the profile as JSON, and Gson maps it onto Profile. If the argument
        // is missing, profile stays uninitialised.
        val profileStr = arguments?.getString("GET_M_PROFILE")
        if (profileStr != null) {
            profile = Gson().fromJson(profileStr, Profile::class.java)
            println("User name: ${profile.email}")
        }
        val root = requireView()
        // Gives each of the eight spinners a small left inset and no other padding.
        listOf(
            root.findViewById<Spinner>(R.id.spDistrict),
            root.findViewById<Spinner>(R.id.spHouseholdIncome),
            root.findViewById<Spinner>(R.id.spHouseholdSize),
            root.findViewById<Spinner>(R.id.spMaritalStatus),
            root.findViewById<Spinner>(R.id.spNationality),
            root.findViewById<Spinner>(R.id.spNumOfChildren),
            root.findViewById<Spinner>(R.id.spRegion),
            root.findViewById<Spinner>(R.id.spTitle)
        ).forEach { spinner ->
            spinner?.setPadding(2, 0, 0, 0)
        }
        // On click, the handler reads the form, checks the required fields in a fixed order,
        // copies every value into profile, and sends that object in an update request.
        root.findViewById<Button>(R.id.btnUpdate).setOnClickListenerSafely {
            val root = requireView()
            val title = EventLogger.getSelectedKey(
                root.findViewById(R.id.spTitle),
                "spTitle",
                this,
                titleOptions
            )
            val givenNameValue = EventLogger.getTextValue(
                root.findViewById(R.id.tvGivenName),
                "tvGivenName"
            )
            val familyNameValue = EventLogger.getTextValue(
                root.findViewById(R.id.tvFamilyName),
                "tvFamilyName"
            )
            val dateOfBirthEditText = root.findViewById<EditText>(R.id.tvDateOfBirth)
            // Only the birth month is entered; year and day are fixed placeholders
            val dobValue = if (HelperUtil2.isNotEmpty(dateOfBirthEditText.getText().toString())) {
                // A field that still shows only the "-" placeholder is saved as an empty dob
                // rather than as "1970---01".
                if (dateOfBirthEditText.getText().toString() != "-") {
                    "1970-" + dateOfBirthEditText.getText()
                        .toString() + "-" + "01"
                } else {
                    ""
                }
            } else {
                ""
            }
            val nationalityValue = EventLogger.getSelectedKey(
                root.findViewById(R.id.spNationality),
                "spNationality",
                this,
                nationalityOptions
            )
            val selectedRegionName = root.findViewById<Spinner>(R.id.spRegion).selectedItem.toString()
            val countryValue = findKeyByValue(regionOptions, selectedRegionName)
            val districtValue = if (selectedRegionName.contains(getString(R.string.hong_kong), false)) {
                EventLogger.getSelectedKey(
                    root.findViewById(R.id.spDistrict),
                    "spDistrict",
                    this,
                    districtOptions
                )
            } else {
                ""
            }
            val maritalStatusValue = EventLogger.getSelectedKey(
                root.findViewById(R.id.spMaritalStatus),
                "spMaritalStatus",
                this,
                maritalStatusOptions
            )
            val householdSizeValue = EventLogger.getSelectedKey(
                root.findViewById(R.id.spHouseholdSize),
                "spHouseholdSize",
                this,
                householdSizeOptions
            )
            val numOfChildrenValue = EventLogger.getSelectedKey(
                root.findViewById(R.id.spNumOfChildren),
                "spNumOfChildren",
                this,
                numOfChildrenOptions
            )
            val incomeValue = EventLogger.getSelectedKey(
                root.findViewById(R.id.spHouseholdIncome),
                "spHouseholdIncome",
                this,
                householdIncomeOptions
            )
            val promotionFlagValue =
                if (root.findViewById<SwitchCompat>(R.id.swContactPreference).isChecked) "Y" else "N"
            // The checks run in this order: title, given name, family name, then district when the
            // region is Hong Kong. Only the first failing check shows a dialog, and nothing is
            // sent.
            if (HelperUtil2.isEmpty(title)) {
                showErrorDialog(getString(R.string.edit_profile_empty_title))
                return@setOnClickListenerSafely
            }
            if (HelperUtil2.isEmpty(givenNameValue)) {
                showErrorDialog(getString(R.string.edit_profile_empty_given_name))
                return@setOnClickListenerSafely
            }
            if (HelperUtil2.isEmpty(familyNameValue)) {
                showErrorDialog(getString(R.string.edit_profile_empty_family_name))
                return@setOnClickListenerSafely
            }
            // The hint is shown or hidden to match the date field before the district check, so it
            // is updated even if that check then stops the save.
            root.findViewById<TextView>(R.id.tvDobHint).visibility = if (HelperUtil2.isEmpty(dobValue)) View.GONE else View.VISIBLE
            if (selectedRegionName.contains(getString(R.string.hong_kong), false) && HelperUtil2.isEmpty(districtValue)) {
                showErrorDialog(getString(R.string.edit_profile_empty_district))
                return@setOnClickListenerSafely
            }
            // The shared profile is changed before the request is sent and is not rolled back on
            // failure. A later updateSaveButtonState therefore compares the form against these
            // submitted values.
            profile.title = title
            profile.givenName = givenNameValue
            profile.familyName = familyNameValue
            profile.dob = dobValue
            profile.nationality = nationalityValue
            profile.country = countryValue
            profile.district = districtValue
            profile.maritalStatus = maritalStatusValue
            profile.householdSize = householdSizeValue
            profile.childrenNo = numOfChildrenValue
            profile.income = incomeValue
            profile.promotionFlag = promotionFlagValue
            profileViewModel.isLoading.value = true
            context?.let { context ->
                val service = ServiceFactory.createApiService()
                // On success, confirming the dialog switches the host MainActivity's bottom
                // navigation to the home item. The dialog cannot be closed by touching outside it,
                // so the confirm button is the way out.
                HelperUtil2.makeRequest(
                    context,
                    service.updateProfile(profile),
                    { _, _ ->
                        ConfirmDialog(
                            requireContext(),
                            content = getString(R.string.edit_profile_change_successful),
                            onConfirm = {
                                (activity as? MainActivity)?.bottomNavigationView?.setSelectedItemId(R.id.home)
                            },
                            cancelOnTouchOutside = false
                        ).show()
                        profileViewModel.isLoading.value = false
                    },
                    { errorType, errorMessage, code ->
                        ApiLogger(requireContext()).logError(
                            requireContext(),
                            ErrorLogType.API_FAIL,
                            "API_FAIL_UPDATE_PROFILE",
                            "members/profile",
                            "",
                            RequestMethods.PUT,
                            errorMessage,
                            code
                        )
                        // Update failures go through errorTypeLive, which has no retry action.
                        // Option-load failures go through errorEvent, which carries one.
                        profileViewModel.errorTypeLive.value = errorType
                        profileViewModel.isLoading.value = false
                    }
                )
            }
        }
        // The picker listener is attached before loadProfileOptions runs. The success path later
        // removes it again when the profile already has a birth month.
        root.findViewById<EditText>(R.id.tvDateOfBirth).setOnClickListener(DateOfBirthClickListener(this))
        loadProfileOptions()
        // Both error channels pass to HelperUtil2.handleErrors and are tied to the view lifecycle,
        // so no callbacks run after the view is destroyed.
        profileViewModel.errorTypeLive.observe(viewLifecycleOwner) { errorType ->
            HelperUtil2.handleErrors(requireContext(), errorType)
        }
        // ErrorAction passes its optional retry action and its dismiss action to the handler.
        // loadProfileOptions provides only the dismiss action, which repeats the load.
        profileViewModel.errorEvent.observe(viewLifecycleOwner) { action ->
            HelperUtil2.handleErrors(
                context = requireContext(),
                errorType = action.errorType,
                reloadAction = action.onRetry,
                closeAction = action.onDismiss
            )
        }
        // Only the first branch shows the dialog, and only when isLoading is true and the dialog
        // is hidden. In every other case, a dialog that is showing is dismissed.
        profileViewModel.isLoading.observe(viewLifecycleOwner) { isShow ->
            if (isShow && !loadingDialog.isShowing) {
                loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }
}
