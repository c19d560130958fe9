/*
 * Builds the menu screen. Fixed rows get MenuClickAction with their list index, section headers
 * get MenuArrowToggleListener, and two expandable sections get MenuScrollListener. The server's
 * menu items are loaded into the RecyclerView, and the profile is observed for logged-in members.
 * The toolbar overrides hide the bottom navigation and tabs, and show the toolbar with a close
 * icon that navigates up. openStaticPage shows a loading dialog and fetches the page in the
 * fragment's lifecycleScope. On success it navigates to the web view with the HTML; on failure it
 * logs the error and offers a retry through StaticPageOpener, using the values kept in
 * StaticPagesCallback.
 */
package com.solnevex.mainapp.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.network.result.ApiResult
import app.support.ApiLogger
import app.ui.hilt.HiltMenuFragmentBase
import app.ui.hilt.MenuProfileObserver
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.response.MenuItemResponse
import com.solnevex.mainapp.ui.adapters.MenuAdapter
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.viewmodels.ProfileViewModel
import kotlinx.coroutines.launch
import net.cachapa.expandablelayout.ExpandableLayout
import unnamed.MenuArrowToggleListener
import unnamed.MenuClickAction
import unnamed.MenuItemsLoadedCallback
import unnamed.MenuScrollListener
import unnamed.StaticPageOpener

/**
 * The menu opened from the home toolbar: language, static pages, web links, shortcuts, the
 * server's menu items and, once the profile has loaded, terminate membership.
 */
class MenuFragment : HiltMenuFragmentBase(R.layout.fragment_menu) {

    /**
     * Scoped to this fragment, so the profile fetched here belongs to this screen's own view
     * model.
     */
    private val profileViewModel: ProfileViewModel by viewModels()

    /**
     * Created once, on first use; requireContext means the fragment must be attached by then.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext(), tag = MenuFragment::class.simpleName.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Row i runs case i of MenuClickAction.
        listOf(
            R.id.tvMenuEnglish, R.id.tvMenuChinese, R.id.tvMenuLoyaltyProgram, R.id.tvMenuGiftCard,
            R.id.tvMenuStoreLocator, R.id.tvMenuInStoreServices, R.id.tvMenuShareApp, R.id.tvMenuFaqs,
            R.id.tvMenuTutorial, R.id.tvMenuDisclaimer, R.id.tvMenuPrivacyPolicy, R.id.tvMenuContactUs,
            R.id.tvMenuAccount, R.id.tvMenuEcoupon, R.id.tvMenuRewardRedemption, R.id.tvMenuCsEshopApp,
            R.id.tvMenuLogonEshopApp
        ).forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListenerSafely(MenuClickAction(index, this))
        }
        // The number passed tells the shared listener class which header was tapped: 0, 1 or 2.
        view.findViewById<View>(R.id.llSettingHeader).setOnClickListener(MenuArrowToggleListener(0, this))
        view.findViewById<View>(R.id.llMoreInfoHeader).setOnClickListener(MenuArrowToggleListener(1, this))
        view.findViewById<View>(R.id.llAppInfoHeader).setOnClickListener(MenuArrowToggleListener(2, this))
        view.findViewById<ExpandableLayout>(R.id.elSetting).setOnExpansionUpdateListener(MenuScrollListener(0, this))
        view.findViewById<ExpandableLayout>(R.id.elMoreInfo).setOnExpansionUpdateListener(MenuScrollListener(1, this))

        // The layout manager is set before the request, so the adapter that success sets has a
        // layout to use.
        view.findViewById<RecyclerView>(R.id.rvMenuItems).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Runs on every view creation, so returning to this screen loads the items again.
        getMenuItemsFromAPI()

        // Terminate membership needs the member's profile, so it is offered to logged-in members.
        view.findViewById<View>(R.id.tvTerminateMembership).visibility =
            if (HelperUtil.isLoggedIn()) View.VISIBLE else View.GONE
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // added again with the next view.
        profileViewModel.profile.observe(viewLifecycleOwner, MenuProfileObserver(this, view))
        // The profile request is skipped for guests, so terminate membership stays hidden for
        // them.
        if (HelperUtil.isLoggedIn()) profileViewModel.getProfile("MenuFragment")
    }

    /**
     * GET main/menuItems fills the list below the shortcuts; an error offers a retry.
     */
    fun getMenuItemsFromAPI() {
        // A detached fragment makes no request.
        val ctx = context ?: return
        HelperUtil2.makeRequest(
            ctx,
            ServiceFactory.createApiService().getMenuItems(),
            { data, _ ->
                (data as? MenuItemResponse)?.data?.let { items ->
                    (findCachedViewById(R.id.rvMenuItems) as? RecyclerView)?.adapter = MenuAdapter(ctx, items)
                }
            },
            { errorType, _, _ ->
                val wrapper = MenuItemsWrapper(this)
                // Both callbacks share one wrapper; 0 and 1 select their case inside
                // MenuItemsLoadedCallback.
                HelperUtil2.handleErrors(ctx, errorType, MenuItemsLoadedCallback(0, wrapper), MenuItemsLoadedCallback(1, wrapper))
            }
        )
    }

    /**
     * The view is looked up on every call, and the result is null once it is gone. A success that
     * arrives late then finds no list, and the `as?` drops it.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * show defaults to true; hiding needs the EditText's window token.
     */
    fun toggleSoftInput(editText: EditText, show: Boolean = true) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        else imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    override fun shouldShowBottomNav(): Boolean = false

    override fun shouldShowTabs(): Boolean = false

    override fun shouldShowToolbar(): Boolean = true

    override fun getLeftButtonIcon(): Int = R.drawable.ic_btn_close_black

    /**
     * Navigates up one destination in the nav graph instead of finishing the activity.
     */
    override fun getLeftButtonAction(): (() -> Unit)? = { findNavController().navigateUp() }

    /**
     * -1 is the value MainActivity.updateRightButton treats as hiding the right button.
     */
    override fun getRightButtonIcon(): Int = -1

    override fun getRightButtonAction(): (() -> Unit)? = null

    override fun getToolbarTitleRes(): Int = -1

    companion object {
        /**
         * Loads the static page (GET eshop/staticPage?type=page) and shows its HTML in the in-app
         * web view under the given title. An error offers a retry.
         */
        @JvmStatic
        fun openStaticPage(fragment: MenuFragment, page: String, pageTitle: String) {
            // A detached fragment shows no dialog and makes no request.
            val ctx = fragment.context ?: return
            // The dialog opens before the coroutine starts and closes when the call returns, so
            // both outcomes run with it closed.
            fragment.loadingDialog.show()
            fragment.lifecycleScope.launch {
                val result = HelperUtil2.handleApiCall { ServiceFactory.createApiService().getStaticPage(page) }
                fragment.loadingDialog.dismiss()
                // A success with null data or null pageContent navigates nowhere and shows
                // nothing.
                when (result) {
                    is ApiResult.Success -> result.data.data?.pageContent?.let { content ->
                        fragment.findNavController().navigate(
                            R.id.action_MenuFragment_to_WebViewFragment, bundleOf(
                                "isUrl" to false,
                                "content" to content,
                                "pageTitle" to pageTitle
                            )
                        )
                    }
                    is ApiResult.Error -> {
                        // The page name goes in as the request parameter, and the response code
                        // passed is 0.
                        ApiLogger(ctx).logError(
                            ctx, ErrorLogType.API_FAIL, "API_FAIL_STATICPAGE", "eshop/staticPage",
                            "page=$page", RequestMethods.GET, result.error.toString(), 0
                        )
                        // The page and title are kept, so a retry opens the same page under the
                        // same title.
                        val callback = StaticPagesCallback(fragment, page, pageTitle)
                        HelperUtil2.handleErrors(ctx, result.error, StaticPageOpener(0, callback), StaticPageOpener(1, callback))
                    }
                }
            }
        }
    }
}

/**
 * Holds the fragment whose menu items MenuItemsLoadedCallback loads again.
 */
class MenuItemsWrapper(val fragment: MenuFragment)

/**
 * Holds what StaticPageOpener needs to open the same static page again.
 */
class StaticPagesCallback(val fragment: MenuFragment, val argument: String, val pageTitle: String)
