/*
 * Shows two coupon pages in a ViewPager2, linked to the tab strip of the host MainActivity.
 * Overrides set up the shared toolbar, tabs and bottom navigation. onCreate adds a back-press
 * guard. onViewCreated builds the adapter, attaches a TabLayoutMediator and may use up a one-shot
 * application flag to switch pages. onDestroyView undoes the mediator link made in onViewCreated.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dialog.ConfirmDialog
import app.ui.hilt.CouponPagerSwitcher
import app.ui.hilt.CouponParentFragmentBase
import app.ui.hilt.CouponTabConfigurator
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.activities.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_pager_wrapper.*

class CouponParentFragment : CouponParentFragmentBase(R.layout.fragment_pager_wrapper) {

    // Stays null when the host isn't a MainActivity; the safe call then makes the detach do
    // nothing.
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun getToolbarTitleRes(): Int = R.string.menu_ecoupon
    override fun getLeftButtonIcon(): Int = R.drawable.ic_btn_close_black
    // Switches the host's bottom navigation to the home item; under any other host it does
    // nothing.
    override fun getLeftButtonAction(): (() -> Unit)? = {
        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.bottomNavigationView.selectedItemId = R.id.home
        }
    }
    override fun getRightButtonIcon(): Int = -1
    override fun getRightButtonAction(): (() -> Unit)? = null
    override fun shouldShowToolbar(): Boolean = true
    override fun shouldShowTabs(): Boolean = true
    override fun shouldShowBottomNav(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press asks before leaving the app
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // The callback is registered with this fragment as lifecycle owner, so it only catches
            // back presses while the fragment is started. Confirming finishes the whole activity.
            ConfirmDialog(
                requireContext(),
                content = getString(R.string.leave_the_app_prompt),
                confirmText = getString(R.string.alert_yes),
                onConfirm = { activity?.finish() },
                showCancel = true,
                cancelText = getString(R.string.alert_no)
            ).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // New child instances are made for each view, and list order sets the tab positions:
        // MainAppCouponFragment is tab 0 and EShopCouponFragment is tab 1.
        val fragments = listOf(
            MainAppCouponFragment(),
            EShopCouponFragment()
        )

        viewPager.adapter = TabPagerAdapter(this, fragments)

        (activity as? MainActivity)?.let {
            // The tab strip is looked up in the activity layout. CouponTabConfigurator is the
            // mediator's tab configuration strategy.
            tabLayoutMediator = TabLayoutMediator(
                it.findViewById<TabLayout>(R.id.tabLayout),
                viewPager,
                CouponTabConfigurator(this)
            ).apply { attach() }

            if (MainApplication.openEShopCouponTab) {
                // The flag is cleared before scheduling, so the switch runs only once. Under a
                // non-MainActivity host the flag is never read and stays set.
                MainApplication.openEShopCouponTab = false
                viewPager.postDelayed(CouponPagerSwitcher(this), 300)
            }

        }
    }

    override fun onDestroyView() {
        // The activity's tab strip outlives this view, so its link to the pager goes with the view.
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }

    inner class TabPagerAdapter(fa: Fragment, fragmentList: List<Fragment>) :
        FragmentStateAdapter(fa) {

        private val fragments = fragmentList

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int) = fragments[position]
    }

}
