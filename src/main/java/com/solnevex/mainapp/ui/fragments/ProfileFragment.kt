/*
 * Shows the signed-in member's account screen. On each resume it checks a stored token. Without
 * one it opens LoginActivity; with one it requests the profile, the title map and the remote
 * config through view models. Observers registered in onViewCreated, which runs before onResume
 * starts loading, fill in the card, points, dates, member number and upgrade progress from the
 * Profile. The fields profile and localeKey are written by the profile observer and read by the
 * title-map observer, which combines the name with the matching title. isLoading drives the
 * loading dialog, and API errors go to handleErrors, which can log out or refetch the config.
 */
package com.solnevex.mainapp.ui.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.ui.ApiError
import app.ui.hilt.ProfileFragmentHiltBase
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2.formatDouble
import app.interceptor.HelperUtil2.formatInt
import app.interceptor.HelperUtil2.formatToStandardDate
import app.interceptor.HelperUtil2.formatWithGrouping
import app.interceptor.HelperUtil2.handleErrors
import app.interceptor.HelperUtil2.isEmpty
import app.interceptor.HelperUtil2.isNotEmpty
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.Profile
import com.solnevex.mainapp.ui.activities.LoginActivity
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.viewmodels.CounterShareViewModel
import com.solnevex.mainapp.viewmodels.ForceUpdateViewModel
import com.solnevex.mainapp.viewmodels.ProfileViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import timber.log.Timber
import unnamed.ProfileNavigationAction
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt

/**
 * Account tab fragment whose toolbar, bottom navigation and tab visibility come from the overrides
 * below; all data arrives through the view models' LiveData.
 */
@SuppressLint("SetTextI18n", "ObsoleteSdkInt")
class ProfileFragment : ProfileFragmentHiltBase(R.layout.fragment_profile) {

    override fun getToolbarTitleRes() = R.string.menu_account
    override fun getLeftButtonIcon() = R.drawable.ic_btn_close_black
    /**
     * The close button does not pop the fragment. It only switches the bottom navigation to the
     * home item, and only when the host is MainActivity.
     */
    override fun getLeftButtonAction(): () -> Unit = {
        activity?.let {
            if (it is MainActivity) {
                it.bottomNavigationView.selectedItemId = R.id.home
            }
        }
    }

    override fun getRightButtonIcon() = -1
    override fun shouldShowToolbar(): Boolean = true
    override fun shouldShowBottomNav(): Boolean = true
    override fun getRightButtonAction(): (() -> Unit)? = null
    /**
     * Scoped to this fragment, so profile, titleMap, apiError and isLoading live only as long as
     * it does.
     */
    private val profileViewModel by viewModels<ProfileViewModel>()


    override fun shouldShowTabs(): Boolean
        = false

    /**
     * Created on first use only, because it needs an attached context from requireContext().
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext(), tag = ProfileFragment::class.simpleName.toString()) }
    /**
     * Kept so the title-map observer can rebuild the name from the latest profile; it stays null
     * until a non-null profile is delivered.
     */
    var profile: Profile? = null

    /**
     * Holds the profile's title, which the title-map observer matches against the map keys.
     */
    private var localeKey = ""

    private val forceUpdateViewModel by viewModels<ForceUpdateViewModel>()
    /**
     * Activity-scoped, so the counter reset on logout is seen by every other screen sharing this
     * activity.
     */
    private val counterShareViewModel by activityViewModels<CounterShareViewModel>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only logs; nothing is read from the returned data.
        if (isNotEmpty(data)) {
            Timber.d("Profile: onActivityResult")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true enables the callback at once, so every back press on this screen asks for
        // confirmation before finishing the activity.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ConfirmDialog(
                    confirmText = getString(R.string.alert_yes),
                    content = getString(R.string.leave_the_app_prompt),
                    onConfirm = {
                        activity?.finish()


                    }, cancelText = getString(R.string.alert_no), showCancel = true,
                    cancelOnTouchOutside = true, context = requireContext()
                ).show()
            }
        }

        // Bound to this fragment's lifecycle, so the back handler is removed when the fragment is
        // destroyed and other screens keep normal back behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,  // LifecycleOwner
            callback
        )
    }

    override fun onPause() {
        // Clearing the flag lets the isLoading observer dismiss the loading dialog before the
        // screen leaves the foreground.
        profileViewModel.isLoading.value = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Only a logged-in user sees the profile; anyone else is sent to the login screen
        val token: String = Hawk.get("MP_TOKEN", "")

        if (isNotEmpty(token)) {
            // Made visible again in case an earlier resume without a token had hidden it.
            val content = requireView().findViewById<LinearLayout>(R.id.content)

            content.visibility = LinearLayout.VISIBLE

            checkAndLoad()
        } else {
            requireActivity().apply {
                val intent = Intent(this, LoginActivity::class.java)

                // CLEAR_TOP reuses an existing LoginActivity in the task instead of stacking
                // another one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)

                // Slides the login screen up, with no exit animation for the current one.
                overridePendingTransition(R.anim.slide_up, 0)
            }

            val content = requireView().findViewById<LinearLayout>(R.id.content)

            // Hides the profile content behind the login screen so no stale member data shows if
            // the user comes back without logging in.
            content.visibility = LinearLayout.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Each menu row gets a ProfileNavigationAction built with its own index and this fragment;
        // the refresh icon uses index 5.
        requireView().findViewById<LinearLayout>(R.id.btnEditProfile).setOnClickListenerSafely(
            ProfileNavigationAction(
                0,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.btnPreference).setOnClickListenerSafely(
            ProfileNavigationAction(
                1,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.btnPurchaseHistory)
            .setOnClickListenerSafely(ProfileNavigationAction(2, this))
        requireView().findViewById<LinearLayout>(R.id.btnChangeEmail).setOnClickListenerSafely(
            ProfileNavigationAction(
                3,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.btnChangePassword)
            .setOnClickListenerSafely(ProfileNavigationAction(4, this))

        requireView().findViewById<ImageView>(R.id.ivRefresh).setOnClickListenerSafely(
            ProfileNavigationAction(5, this)
        )

        // Blank placeholders: each label's %s is replaced with "0" or an empty string so the
        // labels read sensibly until the profile arrives.
        requireView().findViewById<TextView>(R.id.tvStoredValueAmount).text =
            getString(R.string.profile_amount).replace("%s", "0")
        requireView().findViewById<TextView>(R.id.loyaltyPoint).text =
            getString(R.string.loyalty_points_colon).replace("%s", "")
        requireView().findViewById<TextView>(R.id.date).text =
            getString(R.string.as_of).replace("%s", "")
        requireView().findViewById<TextView>(R.id.memberId).text =
            getString(R.string.member_id).replace("%s", "")
        requireView().findViewById<TextView>(R.id.anniversaryDate).text =
            getString(R.string.anniversary_date).replace("%s", "")
        requireView().findViewById<ImageView>(R.id.ivMemberCard)
            .setImageResource(R.drawable.card_green)

        val profileObserver = Observer<Profile?> {

            // Null profiles are ignored, so the screen keeps the placeholders or the last profile
            // shown.
            it?.let { profile ->
                this.profile = profile

                profile.title?.let { title -> localeKey = title }

                // On a ParseException the raw asOfDate string is shown unchanged and the failure
                // is reported to Crashlytics.
                profile.asOfDate?.let { asOfDate ->
                    requireView().findViewById<TextView>(R.id.tvStoredValueAsOf).text =
                        getString(R.string.stored_value_as_of).format(run {
                            // Converts the server date to the app's display format
                            var input = asOfDate
                            try {
                                val sdf =
                                    SimpleDateFormat("yyyy-mm-dd")

                                var date: Date? = sdf.parse(input)
                                input = SimpleDateFormat("yyyy/mm/dd").format(date)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().recordException(e)
                                Timber.e("Profile: invalid date %s", asOfDate)
                            }
                            input
                        })
                }

                // Falls back to 0.0, which gives zero progress and the full target as the
                // remaining amount below.
                val amount = profile.ytdSpending ?: 0.0


                requireView().findViewById<TextView>(R.id.tvStoredValueAmount).text =
                    getString(R.string.profile_amount).format(formatDouble(profile.storedValue ?: 0.0))
                requireView().findViewById<TextView>(R.id.name).text = profile.englishName

                // Hides the whole loyalty row when there are no upgrade points, instead of showing
                // an empty value.
                if (isEmpty(profile.memberUpgradePts)) {
                    requireView().findViewById<LinearLayout>(R.id.llLoyalty).visibility =
                        LinearLayout.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvLoyaltyPoint).text =
                        getString(R.string.loyalty_point_placeholder)
                            .format(profile.memberUpgradePts?.let { formatInt(it) })

                    requireView().findViewById<TextView>(R.id.tvLoyaltyPoint).setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (profile.memberType == "SUPERE") R.color.colorGreen else R.color.colorGold
                        )
                    )
                }

                // Same conversion as above for the small date label, with the raw string kept if
                // parsing fails.
                profile.asOfDate?.let { asOfDate ->
                    requireView().findViewById<TextView>(R.id.date).text =
                        getString(R.string.as_of).format(run {
                            var input = asOfDate
                            try {
                                val sdf =
                                    SimpleDateFormat("yyyy-mm-dd")

                                var date: Date? = sdf.parse(input)
                                input = SimpleDateFormat("yyyy/mm/dd").format(date)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().recordException(e)
                                Timber.e("Profile: invalid date %s", asOfDate)
                            }
                            input
                        })
                }

                // Hides the date label when approvedDate is empty, even if asOfDate has just
                // filled it.
                if (isEmpty(profile.approvedDate)) {
                    requireView().findViewById<TextView>(R.id.date).visibility =
                        TextView.GONE
                }

                profile.accountNumber?.let { accountNumber ->


                    requireView().findViewById<TextView>(R.id.memberId).text =
                        getString(R.string.member_id).format(accountNumber.let {
                            // Groups exactly 16 characters into four blocks, e.g.
                            // "1234567812345678" becomes "1234-5678-1234-5678"; any other length
                            // is shown unchanged.
                            if (it.length == 16) "${it.substring(0, 4)}" +
                                    "-${it.substring(4, 8)}" +
                                    "-${it.substring(8, 12)}" +
                                    "-${it.substring(12, 16)}" else it
                        })
                }



                profile.anniversaryDate?.let { anniversaryDate ->
                    requireView().findViewById<TextView>(R.id.anniversaryDate).text = String.format(
                        resources.getString(
                            R.string.anniversary_date,
                            formatToStandardDate(anniversaryDate) {
                                // Run by formatToStandardDate when the anniversary date cannot be
                                // converted; it only logs.
                                Timber.e("Profile: invalid date %s", anniversaryDate)
                            }
                        )
                    )
                }

                // Percentage of the target reached, e.g. amount 12000 against upgradeRequired
                // 30000 gives 0.4 × 100 = 40. When upgradeRequired is null, 30000 is the divisor.
                requireView().findViewById<ProgressBar>(R.id.memberProgress).progress =
                    (amount / (profile.upgradeRequired
                        ?: 30000) * 100).roundToInt()
                requireView().findViewById<ProgressBar>(R.id.memberProgress)
                    .setProgressDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            if (profile.memberType == "SUPERE") R.drawable.member_green_progress else R.drawable.member_gold_progress
                        )
                    )

                // Remaining amount, e.g. 30000 - 12000 = 18000, which picks amount_until or
                // amount_renew by memberType. At zero or below, e.g. amount 31000, amount_reach is
                // shown with the amount itself.
                val untilPoints = (profile.upgradeRequired ?: 30000) - amount
                requireView().findViewById<TextView>(R.id.amountUntil).text =
                    if (untilPoints
                        > 0
                    ) String.format(
                        getString(if (profile.memberType == "SUPERE") R.string.amount_until else R.string.amount_renew),
                        formatWithGrouping(untilPoints)
                    ) else String.format(
                        getString(R.string.amount_reach),
                        formatWithGrouping(amount)
                    )
                requireView().findViewById<ImageView>(R.id.ivMemberCard)
                    .setImageResource(if (profile.memberType == "SUPERE") R.drawable.card_green else R.drawable.card_gold)

                // Requested again after localeKey is set, so the map delivered next can be matched
                // against this profile's title.
                profileViewModel.loadTitleMap()
            }
        }
        profileViewModel.profile.observe(viewLifecycleOwner, profileObserver)


        profileViewModel.titleMap.observe(viewLifecycleOwner, Observer { map ->

            for ((key, value) in map.entries) {
                // The name is rewritten only for the entry whose key equals the profile title.
                // English locales get "Title. Name", any other locale gets "Name Title". Loading
                // is cleared only when such a match is found.
                if (key == localeKey) {
                    requireView().findViewById<TextView>(R.id.name).text = (
                            if (Hawk.get("MP_LOCALE_LANGUAGE", "")
                                    .toString().startsWith("en")
                            ) (value.toString() + ". " + profile?.englishName) else (profile?.englishName + " " + value.toString())
                            )
                    profileViewModel.isLoading.value = false
                }
            }
        })


        // Fed by fetchConfig, which checkAndLoad calls and the error handler below may also call;
        // only a true value shows the force-update prompt.
        forceUpdateViewModel.forceUpdateRequired.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                HelperUtil.showForceUpdate(requireContext())
            }
        })

        val errorObserver = Observer<ApiError?> {
            // Cleared before inspecting the error, so the loading dialog closes even when the
            // error value is empty.
            profileViewModel.isLoading.value = false

            if (isNotEmpty(it)) {

                context?.let { context: Context ->
                    it?.let { error ->
                        handleErrors(
                            context, error,
                            {
                                (activity as? MainActivity)?.let { mainActivity -> HelperUtil.logoutAndGoHome(mainActivity) }
                                    ?: HelperUtil.logoutWithOutGoToHome()
                                counterShareViewModel.updateCount(0)
                                counterShareViewModel.setActive(false)
                            },
                            {
                                // Second handleErrors callback: refetches the remote config, whose
                                // result reaches the forceUpdateRequired observer.
                                forceUpdateViewModel.fetchConfig()
                            },
                        )
                    }
                }
            }

        }
        profileViewModel.apiError.observe(viewLifecycleOwner, errorObserver)
        profileViewModel.isLoading.observe(
            viewLifecycleOwner, { isShow ->
                if (isShow && !loadingDialog.isShowing) {
                    loadingDialog.show()
                } else if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        )
    }

    fun checkAndLoad(){
        // Loading happens only when MainApplication.isFirstRun is true; otherwise the force-update
        // prompt is shown and no profile request is made.
        if (!MainApplication.isFirstRun) {
            HelperUtil.showForceUpdate(requireContext())
        }else{
            // Set before the requests so the dialog appears at once; the profile, title-map or
            // error observers clear it when results arrive.
            profileViewModel.isLoading.value = true
            profileViewModel.getProfile("PROFILE")
            profileViewModel.loadTitleMap()
            forceUpdateViewModel.fetchConfig()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
