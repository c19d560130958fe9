/*
 * Drives the home screen: on resume it picks a start path from the token stored in Hawk. It may
 * auto-login with another app's stored session, and every path ends in checkAppStatus or in
 * fetching the config. A config result or a direct call leads to loadHomepageData, which fills the
 * banner pager, its tab indicators and the happenings list, and may show a splash ad. State is
 * shared through MainApplication flags (isFirstRun, skipRefreshSpinner, skipQrCodeAutoOpen,
 * splashAdShown) and through homeViewModel, whose loading flag drives a LoadingDialog. Banner
 * auto-rotation is a loop on bannerHandler: scheduleBannerRotation posts bannerRotateTask every 5
 * s, the task reposts itself, and onPause removes it.
 */
package com.solnevex.mainapp.ui.fragments.home

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.models.HomepageDataLists
import com.solnevex.mainapp.models.SplashAd
import com.solnevex.mainapp.models.request.AutoLoginRequest
import com.solnevex.mainapp.models.response.AutoLoginResponse
import com.solnevex.mainapp.models.response.HomepageResponse
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.ui.components.dialogs.SplashAdDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.viewmodels.ForceUpdateViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import app.interceptor.HelperUtil2
import app.support.ApiLogger
import app.support.PrefsStore
import app.network.callback.ServiceFactory
import app.ui.AppSettings
import app.dialog.ConfirmDialog
import app.home.banner.BannerAdapter
import app.home.banner.BannerPageListener
import app.home.banner.HiltFragment
import app.home.banner.HomeViewModel
import app.home.banner.NoOpTabListener
import app.home.banner.SplashAdTracker
import app.ui.listing.HappeningAdapter

class HomeFragment : HiltFragment(R.layout.fragment_home) {
    @JvmField var pageIndex = defaultIndex
    /**
     * Stays null until the first homepage load that has banners, so the removeCallbacks call in
     * onPause does nothing before then.
     */
    private var bannerHandler: Handler? = null
    /**
     * Kept with bannerMediator so that the next homepage load can unregister and detach the
     * previous pair before attaching new ones to the same pager.
     */
    private var bannerPageListener: BannerPageListener? = null
    private var bannerMediator: TabLayoutMediator? = null
    private val titleRes: Int = -1
    private val menuIconRes: Int = R.drawable.ic_btn_menu
    /**
     * Handed to the toolbar host through getLeftButtonAction; it navigates with this fragment's
     * NavController, so it only works while the fragment is attached to a navigation graph.
     */
    private val menuClickAction: () -> Unit = {
        this.findNavController().navigate(R.id.action_HomeFragment_to_MenuFragment)
    }

    private val eshopIconRes: Int = R.drawable.ic_top_right_eshop
    private val eshopClickAction: () -> Unit = {
        HelperUtil.openCsEshopApp(requireContext())
    }

    private val showBottomNav: Boolean = true
    private val showToolbar: Boolean = true

    private val forceUpdateViewModel: ForceUpdateViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()

    /**
     * Advances the banner pager one page and wraps at the end. With 3 banners and currentItem 2,
     * it moves to (2+1)%3 = 0. If the view or the BannerAdapter is missing, it skips the move but
     * still reschedules.
     */
    private val bannerRotateTask = Runnable {
        try {
            val vp = view?.findViewById<ViewPager2>(R.id.vpBanner)
            if (vp != null && vp.adapter is BannerAdapter) {
                val banners = (vp.adapter as BannerAdapter).banners

                view?.findViewById<ViewPager2>(R.id.vpBanner)?.let { viewPager ->
                    viewPager.setCurrentItem((viewPager.currentItem + 1) % banners.size, true)
                }
            }
        } catch (e: Exception) {
            // The exception is recorded and the rotation goes on, because scheduleBannerRotation
            // runs after the try/catch either way.
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Reschedule for the next page
        scheduleBannerRotation()
    }

    /**
     * Built on first access, which happens in the isLoading observer after the view exists, so
     * requireContext has a context by then.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * The back callback is tied to this fragment's lifecycle, so it only intercepts back presses
     * while the fragment is at least started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ask before leaving the app on back press
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Instead of navigating back, a back press asks for confirmation; only confirming
            // finishes the hosting activity.
            ConfirmDialog(
                context = requireContext(),
                content = getString(R.string.leave_the_app_prompt),
                confirmText = getString(R.string.alert_yes),
                onConfirm = {
                    activity?.finish()
                },
                showCancel = true,
                cancelText = getString(R.string.alert_no)
            ).show()
        }
    }

    /**
     * Shows the refresh spinner unless MainApplication.skipRefreshSpinner is set. If isFirstRun is
     * false it shows the force-update screen and stops; otherwise it fetches the config and loads
     * the homepage.
     */
    fun checkAppStatus() {
        // The requireView calls below depend on this check having found the SwipeRefreshLayout in
        // the current view.
        if (HelperUtil2.isNotEmpty(view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))
            && !MainApplication.skipRefreshSpinner
        ) {
            // The spinner is switched on only if it is not already running, for example during a
            // pull-to-refresh.
            if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                    true
            }
        }
        // The return also skips fetchConfig and loadHomepageData, so nothing on the page is
        // refreshed on this path.
        if (!MainApplication.isFirstRun) {
            HelperUtil.showForceUpdate(requireContext())
            return
        }
        // The config result comes back through the forceUpdateRequired observer in onViewCreated.
        // Its false branch can also call loadHomepageData, so a single checkAppStatus can lead to
        // two homepage requests.
        forceUpdateViewModel.fetchConfig()
        loadHomepageData()
    }


    /**
     * Called from onResume with the store named "eShopAppPrefs". On success it copies the token,
     * member type, account number, checkout id and VA account into Hawk and "mainAppPrefs", and
     * links OneSignal. Both the success and the fail callbacks clear the remote session and then
     * call checkAppStatus, so the homepage flow follows whether or not auto-login succeeded.
     */
    fun performAutoLogin(remotePrefs: PrefsStore) {
        // The success path leaves this flag set. The homepage callbacks, reached through
        // checkAppStatus, clear it. The error path clears it itself.
        homeViewModel.setLoading(true)

        // A null token or login source is sent as an empty string rather than left null.
        val autoLoginRequest = AutoLoginRequest().apply {
            token = remotePrefs.getToken() ?: ""
            source = remotePrefs.prefs.getString("rPrefsLoginSource", "") ?: ""
        }

        // With no context, no request is sent and the loading flag set above stays true.
        context?.let { ctx ->
            HelperUtil2.makeRequest(
                ctx,
                ServiceFactory.createApiService().autoLogin(autoLoginRequest),
                successAction = { data, statusCode ->
                    val response = data as AutoLoginResponse
                    Hawk.put("MP_TOKEN", response.data?.token)
                    Hawk.put("MP_CURRENT_MEMBER_TYPE", remotePrefs.getMemberType())
                    Hawk.put("MP_ACCOUNT_NUMBER", remotePrefs.getAccountNumber())
                    response.data?.va_account?.let { vaAccount ->
                        if (HelperUtil2.isNotEmpty(vaAccount)) {
                            // The OneSignal external id is set only for a non-empty VA account,
                            // but the target_group tag is sent on every success.
                            OneSignal.setExternalUserId(vaAccount, null, null)
                        }
                    }
                    OneSignal.sendTag("target_group", remotePrefs.getMemberType())

                    val prefs =
                        requireContext().getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)

                    prefs.edit().putString("rPrefsToken", response.data?.token).commit()
                    prefs.edit().putString(
                        "rPrefsMemberType", remotePrefs.getMemberType()
                    ).commit()

                    prefs.edit()
                        .putString("rPrefsCheckoutID", response.data?.currentCheckoutId)
                        .commit()
                    prefs.edit().putString(
                        "rPrefsAccountNumber", remotePrefs.getAccountNumber()
                    ).commit()
                    prefs.edit().putString("rPrefsVAAccount", response.data?.va_account)
                        .commit()

                    if (HelperUtil2.isNotEmpty(prefs.getString("rPrefsToken", ""))) {
                        // Red dots are refreshed only when the stored token is non-empty. The safe
                        // cast yields null for any other activity type, which skips the call.
                        try {
                            // A host that is not MainActivity is skipped silently; the try/catch
                            // only records exceptions thrown by updateRedDots itself.
                            val mainActivity = activity as? MainActivity
                            mainActivity?.updateRedDots(true)
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                    remotePrefs.clearSession()
                    checkAppStatus()
                },
                failAction = { errorType, errorMessage, responseTime ->
                    // The login token itself is kept out of the error log
                    ApiLogger(requireContext()).logError(
                        requireContext(), ErrorLogType.API_FAIL, "API_FAIL_AUTO_LOGIN", "members/autologin",
                        "token: ${
                            if (remotePrefs.getToken().isNullOrEmpty()) "" else "<redacted>"
                        }/source: ${
                            remotePrefs.prefs.getString(
                                "rPrefsLoginSource", ""
                            ) ?: ""
                        }", RequestMethods.POST, errorMessage, responseTime
                    )

                    homeViewModel.setLoading(false)
                    remotePrefs.clearSession()
                    checkAppStatus()
                }
            )
        }
    }

    /**
     * No banner cleanup is needed here, because onPause, which runs before this, has already
     * removed the pending rotation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops the rotation loop so no page change fires while paused. onResume does not post it
     * directly; it starts again when a later homepage load with banners calls
     * scheduleBannerRotation.
     */
    override fun onPause() {
        bannerHandler?.removeCallbacks(bannerRotateTask)
        // Clears a spinner left running by an unfinished refresh, so it is not still showing when
        // the user comes back.
        if (HelperUtil2.isNotEmpty(view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) && requireView().findViewById<SwipeRefreshLayout>(
                R.id.swipeRefresh
            ).isRefreshing
        ) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
        super.onPause()
    }

    /**
     * The branch depends on whether Hawk holds a non-empty MP_TOKEN. With no token, the app first
     * tries auto-login from another installed app's stored session and falls back to
     * checkAppStatus. With a token, it refreshes without the spinner.
     */
    override fun onResume() {
        super.onResume()
        if (!HelperUtil2.isNotEmpty(Hawk.get("MP_TOKEN", ""))) {
            if (HelperUtil2.isNotEmpty(Hawk.get("MP_TOKEN", ""))) {
                checkAppStatus()
                return
            }
            // Any exception in this block is only recorded, so in that case no load starts on this
            // resume.
            try {
                var installed = false
                val pm = requireContext().packageManager
                // getPackageInfo throws NameNotFoundException when the package is absent. That
                // leaves installed false, and the code falls through to checkAppStatus.
                try {
                    pm.getPackageInfo("com.solnevex.mainapp", 0)
                    installed = true

                } catch (e: PackageManager.NameNotFoundException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
                if (installed) {
                    // The return that follows skips checkAppStatus here because performAutoLogin
                    // calls it itself once the request completes.
                    val remotePrefs = PrefsStore(requireContext(), "eShopAppPrefs")
                    if (HelperUtil2.isNotEmpty(remotePrefs.getToken())) {
                        performAutoLogin(remotePrefs)
                        return
                    }
                }
                checkAppStatus()
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        } else {
            // Setting this keeps checkAppStatus from showing the spinner on a background refresh;
            // a successful homepage load sets it back to false.
            if (!MainApplication.skipRefreshSpinner) {
                MainApplication.skipRefreshSpinner = true
            }
            // Once the QR screen has been auto-opened, each resume reloads the homepage directly
            // through checkAppStatus.
            if (MainApplication.skipQrCodeAutoOpen) {
                checkAppStatus()
            } else if (!MainApplication.isFirstRun) {
                HelperUtil.showForceUpdate(requireContext())
            } else {
                // No homepage load happens here. The forceUpdateRequired observer decides between
                // the QR screen and loadHomepageData when the config result arrives.
                forceUpdateViewModel.fetchConfig()
            }
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (HelperUtil2.isNotEmpty(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))) {
            // A pull-to-refresh reruns the full status check, config fetch included, not just the
            // homepage request.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
                checkAppStatus()
            }
        }

        // The retry callback that loadHomepageData passes in through setError logs the failure
        // again and reruns checkAppStatus.
        homeViewModel.errorEvent.observe(viewLifecycleOwner) { appError ->
            HelperUtil2.handleErrors(requireContext(), appError.errorType, appError.onRetry, appError.onDismiss)
        }
        // The isShowing checks keep the dialog from being shown twice or dismissed when it is not
        // showing.
        homeViewModel.isLoading.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }

        // On a false result with skipQrCodeAutoOpen unset, a logged-in user gets the QR screen once
        // and the homepage is not loaded from here; otherwise the homepage loads. Once
        // skipQrCodeAutoOpen is set, false results do nothing.
        forceUpdateViewModel.forceUpdateRequired.observe(viewLifecycleOwner) {
            if (it) {
                // Nothing else loads on this branch; the force-update screen replaces the homepage
                // flow.
                HelperUtil.showForceUpdate(requireContext())
            } else {
                if (!MainApplication.skipQrCodeAutoOpen) {
                    if (HelperUtil.shouldShowQrCode()) {
                        if (HelperUtil.isLoggedIn() && HelperUtil.shouldShowQrCode() && !MainApplication.skipQrCodeAutoOpen) {
                            // The flag is set after opening, so later false results skip both the
                            // QR screen and loadHomepageData in this observer.
                            HelperUtil.openQrCodeScreen(requireActivity())
                            MainApplication.skipQrCodeAutoOpen = true
                        }
                    } else {
                        // The homepage is loaded here only when no QR screen is due.
                        loadHomepageData()
                    }
                }
            }
        }
    }

    /**
     * Tabs are always hidden on this screen; the other overrides below return the fixed fields
     * declared at the top.
     */
    override fun shouldShowTabs(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return showToolbar
    }

    /**
     * The left toolbar button opens the menu and the right one opens the e-shop app through
     * HelperUtil.
     */
    override fun getLeftButtonAction(): () -> Unit {
        return menuClickAction
    }

    override fun getLeftButtonIcon(): Int {
        return menuIconRes
    }

    override fun shouldShowBottomNav(): Boolean {
        return showBottomNav
    }

    override fun getRightButtonIcon(): Int {
        return eshopIconRes
    }

    override fun getRightButtonAction(): () -> Unit {
        return eshopClickAction
    }

    override fun getToolbarTitleRes(): Int {
        return titleRes
    }

    /**
     * Shows the splash ad when due. Returns true when the fragment has no context,
     * in which case the rest of the homepage setup is skipped.
     */
    private fun showSplashAd(homeData: HomepageDataLists, splashAd: SplashAd): Boolean {
        // Skips the ad unless isFirstRun holds and either a pull-to-refresh is running or the ad
        // has not shown yet (splashAdShown false) and isHidden is not true. Returns true only
        // when there is no context.
        if ((MainApplication.splashAdShown || homeData.isHidden == true || !MainApplication.isFirstRun)
            && (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing
                    || !MainApplication.isFirstRun)
        ) {
            // Example: with splashAdShown true, isFirstRun true and a pull-to-refresh running, the
            // first group is true but the second is false. The method does not return here, so the
            // ad shows again on every refresh.
            return false
        }
        // The true result tells loadHomepageData to skip the spinner, banner and happenings setup
        // for this response.
        val ctx = context ?: return true
        SplashAdDialog(
            context = ctx,
            splashAd = splashAd,
            navController = findNavController()
        ).show()
        // Set right after showing, so later normal loads skip the ad; only the refresh case above
        // can show it again.
        MainApplication.splashAdShown = true
        // The no-argument Handler uses the current thread's looper. SplashAdTracker runs 2000 ms
        // later with the ad title, or an empty string when the title is empty.
        Handler().postDelayed(
            SplashAdTracker(
                this,
                if (HelperUtil2.isNotEmpty(splashAd.title)) splashAd.title.toString() else ""
            ),
            2000
        )
        return false
    }

    /**
     * The request always starts, but its callbacks only touch the UI when the fragment is still
     * added. If the response is not a HomepageResponse or its data is null, nothing on screen
     * changes except that the loading flag is cleared.
     */
    fun loadHomepageData() {
        context?.let { ctx ->
            HelperUtil2.makeRequest(
                ctx,
                ServiceFactory.createApiService().getHomepage(),
                successAction = { data, statusCode ->
                    HelperUtil.loggingOut = false
                    if (isAdded) {
                        val homeData = (data as? HomepageResponse)?.data
                        if (homeData != null) {
                            // skipPage is true only when showSplashAd found no context; with no
                            // splash ad in the data it is false.
                            val skipPage = homeData.splashAd?.let { splashAd ->
                                showSplashAd(homeData, splashAd)
                            } ?: false
                            if (!skipPage) {
                                if (HelperUtil2.isNotEmpty(view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) && requireView().findViewById<SwipeRefreshLayout>(
                                        R.id.swipeRefresh
                                    ).isRefreshing
                                ) {
                                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                        false
                                }
                                // Resetting this makes the next checkAppStatus show the spinner
                                // again.
                                if (MainApplication.skipRefreshSpinner) {
                                    MainApplication.skipRefreshSpinner = false
                                }

                                // The promotion block, title and description become visible
                                // exactly when bannerSet is non-empty.
                                if (HelperUtil2.isEmpty(homeData.bannerSet)) {
                                    requireView().findViewById<RelativeLayout>(R.id.llPromotion).isVisible =
                                        false
                                    requireView().findViewById<TextView>(R.id.tvBannerTitle).isVisible =
                                        false
                                    requireView().findViewById<TextView>(R.id.tvBannerDesc).isVisible =
                                        false
                                } else {
                                    requireView().findViewById<RelativeLayout>(R.id.llPromotion).isVisible =
                                        true
                                    requireView().findViewById<TextView>(R.id.tvBannerTitle).isVisible =
                                        true
                                    requireView().findViewById<TextView>(R.id.tvBannerDesc).isVisible =
                                        true
                                }
                                homeData.bannerSet?.let { banners ->
                                    if (!HelperUtil2.isEmpty(banners)) {
                                        // Only the first banner's title and description are shown,
                                        // and its impression is logged here. Later page changes go
                                        // to BannerPageListener.
                                        banners[0]?.title?.let { bannerTitle ->
                                            requireView().findViewById<TextView>(R.id.tvBannerTitle).text =
                                                bannerTitle
                                            logBannerImpression(bannerTitle)
                                        }
                                        banners[0]?.description?.let { bannerDesc ->
                                            requireView().findViewById<TextView>(R.id.tvBannerDesc).text =
                                                bannerDesc
                                        }
                                        requireView().findViewById<TabLayout>(R.id.vpIndicators).isVisible =
                                            true
                                        // Every load sets a fresh adapter built from a copy of the
                                        // banner list, replacing the one from the previous load.
                                        requireView().findViewById<ViewPager2>(R.id.vpBanner).adapter =
                                            BannerAdapter(requireContext(), banners.toList())

                                        // The previous load's listener and mediator go first, so
                                        // each page change is handled once.
                                        bannerPageListener?.let {
                                            requireView().findViewById<ViewPager2>(R.id.vpBanner).unregisterOnPageChangeCallback(it)
                                        }
                                        bannerMediator?.detach()
                                        bannerPageListener = BannerPageListener(this@HomeFragment, banners)
                                        requireView().findViewById<ViewPager2>(R.id.vpBanner)
                                            .registerOnPageChangeCallback(bannerPageListener!!)
                                        bannerMediator = TabLayoutMediator(
                                            requireView().findViewById(R.id.vpIndicators),
                                            requireView().findViewById(R.id.vpBanner),
                                            NoOpTabListener.INSTANCE
                                        ).apply { attach() }
                                        // The handler is created once and reused. myLooper()!!
                                        // needs the callback thread to have a looper, which holds
                                        // when the callback runs on the main thread.
                                        if (HelperUtil2.isEmpty(bannerHandler)) {
                                            bannerHandler = Handler(
                                                Looper.myLooper()!!
                                            )
                                        }
                                        // scheduleBannerRotation removes any pending task before
                                        // posting, so repeated loads keep a single 5 s timer
                                        // instead of stacking them.
                                        scheduleBannerRotation()
                                    }
                                }
                                // A new layout manager and adapter are set on every load; the
                                // notifyDataSetChanged call then applies to the adapter just
                                // created.
                                homeData.happenings?.let { happenings ->
                                    requireView().findViewById<RecyclerView>(R.id.rvHappenings).layoutManager =
                                        LinearLayoutManager(
                                            requireContext(), LinearLayoutManager.VERTICAL, false
                                        )
                                    requireView().findViewById<RecyclerView>(R.id.rvHappenings).adapter =
                                        HappeningAdapter(requireContext(), happenings, findNavController())

                                    requireView().findViewById<RecyclerView>(R.id.rvHappenings).adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                        // Runs even when the data was null or the page setup was skipped, so the
                        // loading dialog is always dismissed once the fragment is added.
                        homeViewModel.setLoading(false)
                    }
                },
                failAction = { errorType, errorMessage, responseTime ->
                    ApiLogger(requireContext()).logError(
                        requireContext(), ErrorLogType.API_FAIL, "API_FAIL_HOME_PAGE", "main/homepage",
                        "", RequestMethods.GET, errorMessage, responseTime
                    )
                    homeViewModel.setLoading(false)
                    if (HelperUtil2.isNotEmpty(view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)) && requireView().findViewById<SwipeRefreshLayout>(
                            R.id.swipeRefresh
                        ).isRefreshing
                    ) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                            false
                    }
                    homeViewModel.setError(errorType) {
                        // The retry logs the same failure details again before restarting the
                        // whole flow through checkAppStatus.
                        ApiLogger(requireContext()).logError(
                            requireContext(),
                            ErrorLogType.API_FAIL,
                            "API_FAIL_HOME_PAGE",
                            "main/homepage",
                            "",
                            RequestMethods.GET,
                            errorMessage,
                            responseTime
                        )
                        checkAppStatus()
                    }
                }
            )
        }
    }

    /**
     * Logs a mainbanner_impression analytics event 2000 ms later with the banner name, locale code
     * and device id. Collection is switched on right before each event is sent.
     */
    fun logBannerImpression(title: String) {
        val settings = AppSettings(requireContext())
        val handler = Handler()
        handler.postDelayed({
            val context = requireContext()
            settings.analytics = FirebaseAnalytics.getInstance(context)
            settings.analytics.setAnalyticsCollectionEnabled(true)
            Bundle().apply {
                putString("banner_name", title)
                putString("language", settings.localeCode)
                putString("vaId", settings.deviceId)
                settings.analytics.logEvent("mainbanner_impression", this)
            }
        }, 2000)
    }

    /**
     * This forms the rotation loop together with bannerRotateTask, which calls it again after each
     * page change. Nothing is posted if the pager is gone from the view or bannerHandler is still
     * null, so the loop ends with the view.
     */
    fun scheduleBannerRotation() {
        try {
            if (HelperUtil2.isNotEmpty(view?.findViewById<ViewPager2>(R.id.vpBanner))) {
                // Removing the task first ensures that only one rotation is ever pending on the
                // handler.
                bannerHandler?.removeCallbacks(bannerRotateTask)
                bannerHandler?.postDelayed(bannerRotateTask, 5000)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object {
        /**
         * Starting value of pageIndex.
         */
        const val defaultIndex = 0
    }
}
