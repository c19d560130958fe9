/*
 * Shows points history and purchase history as two swipeable pages, with the host activity's
 * toolbar, tab strip and bottom navigation visible. On view creation it wires the view model's
 * loading flag to a loading dialog and its error events to HelperUtil2.handleErrors. It then
 * builds two HistoryChildFragment pages that differ only in their HISTORY_TYPE argument and hands
 * them to TabPagerAdapter. When the host is MainActivity, a TabLayoutMediator binds the activity's
 * tab strip to this pager, and onDestroyView detaches it before the view goes.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.interceptor.HelperUtil2
import app.ui.hilt.HiltPointsPurchaseFragmentBase
import app.ui.hilt.PointsViewModel
import app.ui.hilt.TabTitleStrategy
import com.solnevex.mainapp.R
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.viewmodels.CounterShareViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PointsPurchaseFragment : HiltPointsPurchaseFragmentBase(R.layout.fragment_pager_wrapper) {

    override fun getToolbarTitleRes() = R.string.profile_points_purchase
    override fun getLeftButtonIcon() = R.drawable.btn_back
    override fun getRightButtonIcon() = -1
    override fun shouldShowTabs() = true
    override fun shouldShowToolbar() = true
    override fun getLeftButtonAction(): (() -> Unit)? = null
    override fun getRightButtonAction(): (() -> Unit)? = null
    override fun shouldShowBottomNav(): Boolean = true

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for
     * CounterShareViewModel gets this one instance.
     */
    private val sharedViewModel: CounterShareViewModel by activityViewModels()
    /**
     * Scoped to this fragment, separate from sharedViewModel, and it keeps its state across
     * configuration changes of the fragment.
     */
    private val viewModel: PointsViewModel by viewModels()

    /**
     * Lazy, so requireContext is called only on first use, after the fragment is attached.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext(),  tag = ProfileFragment::class.simpleName.toString()) }
    /**
     * Kept so onDestroyView can detach it; it stays null when the host activity is not
     * MainActivity.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.isLoading.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible && !loadingDialog.isShowing) {
                loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) { errorAction ->
            HelperUtil2.handleErrors(
                requireContext(),
                errorAction.errorType,
                errorAction.onRetry,
                errorAction.onDismiss
            )
        }

        // The list is rebuilt each time the view is created, so the adapter always gets fresh page
        // instances.
        val fragments = listOf(
            HistoryChildFragment().apply {
                // Kotlin enums are Serializable, which lets the history type travel in the
                // arguments Bundle.
                arguments = Bundle().apply {
                    putSerializable(
                        "HISTORY_TYPE",
                        HistoryChildFragment.HISTORY_TYPE.POINTS_HISTORY
                    )
                }
            },
            HistoryChildFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        "HISTORY_TYPE",
                        HistoryChildFragment.HISTORY_TYPE.PURCHASE_HISTORY
                    )
                }
            }
        )

        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Page 0 is points history and page 1 is purchase history, so the pager shows two pages.
        viewPager.adapter = TabPagerAdapter(this, fragments)

        (activity as? MainActivity)?.let { mainActivity ->
            val tabLayout = mainActivity.findViewById<TabLayout>(R.id.tabLayout)
            // The adapter must already be set, because TabLayoutMediator.attach throws if the
            // ViewPager2 has no adapter; attach then creates one tab per page, titled by
            // TabTitleStrategy.
            tabLayoutMediator = TabLayoutMediator(
                tabLayout,
                requireView().findViewById(R.id.viewPager),
                TabTitleStrategy(this)
            ).apply { attach() }
        }
    }

    override fun onDestroyView() {
        // The activity's tab strip outlives this view, so its link to the pager goes with the view.
        tabLayoutMediator?.detach()
        super.onDestroyView()
    }

    inner class TabPagerAdapter(
        fa: Fragment,
        private val fragments: List<Fragment>
    ) : FragmentStateAdapter(fa) {

        /**
         * Returns 2 here, the size of the list built in onViewCreated.
         */
        override fun getItemCount(): Int = fragments.size

        /**
         * Hands back the instance prebuilt for that position rather than creating a new one.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
