/*
 * Shows the main-app coupon list and opens the coupon terms screen for a tapped coupon. Setup
 * wires the close button and the list, then observes both view models before calling fetchConfig.
 * The force-update result decides between the update prompt and the coupon request. The coupon
 * view model then drives the loading dialog, the list or empty state, error handling and a timeout
 * dialog.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDialog
import app.ui.listing.CouponAdapter
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.viewmodels.ForceUpdateViewModel
import kotlinx.android.synthetic.main.fragment_mainapp_coupon.*

class MainAppCouponFragment : Fragment() {

    companion object {
        private const val TYPE_DEFAULT = 0
    }

    // Lazy because requireContext only works once the fragment is attached.
    private val loadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    private val forceUpdateViewModel by viewModels<ForceUpdateViewModel>()
    private val couponViewModel by viewModels<MainAppCouponViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mainapp_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unless isFirstRun is set, only the force-update prompt appears and none of the
        // listeners, observers or the config fetch below are set up.
        if (!MainApplication.isFirstRun) {
            HelperUtil.showForceUpdate(requireContext())
            return
        }
        // Stops layout-change animations inside ctMcoupon from also animating its parent views.
        ctMcoupon.layoutTransition.setAnimateParentHierarchy(false)

        btnClose.setOnClickListenerSafely {
            topBanner.visibility = View.GONE
        }
        rvCoupon.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The tapped coupon's fields go into the bundle under the terms screen's keys, and
            // "main_coupon" marks this list as the source.
            adapter = CouponAdapter(requireContext()) { coupon ->
                findNavController().navigate(R.id.CouponTermFragment, Bundle().apply {
                    putString("terms_of_use", coupon.terms)
                    putString("description", coupon.description)
                    putString("name", coupon.name)
                    putString("image", coupon.image)
                    putString("entExpiry_date", coupon.entExpiryDate)
                    // Left out when null, so the receiver finds no key rather than false.
                    coupon.soonToExpire?.let { putBoolean("soon_to_expired", it) }
                    putString("balance", coupon.balance.toString())
                    putString("main_coupon", "main")
                })
            }

        }
        couponViewModel.isLoading.observe(viewLifecycleOwner, Observer { isShow ->
            if (isShow) {
                // The isShowing checks stop repeated values from showing or dismissing the dialog
                // twice.
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        })

        // Must be observed before fetchConfig runs at the end, since a false result here is what
        // starts the coupon request.
        forceUpdateViewModel.forceUpdateRequired.observe(viewLifecycleOwner, Observer {
            if (it) {
                HelperUtil.showForceUpdate(requireContext())
            } else {
                couponViewModel.getMainAppCoupons()
            }
        })



        couponViewModel.errorEvent.observe(viewLifecycleOwner, Observer {
            HelperUtil2.handleErrors(requireContext(),
                errorType = it.errorType,
                closeAction = it.onDismiss,
                reloadAction = it.onRetry
            )
            // Every error also switches the screen to the empty state.
            showNoItems()
        })

        couponViewModel.couponsLiveData.observe(viewLifecycleOwner, Observer {
            if (HelperUtil2.isNotEmpty(it)) {
                (rvCoupon.adapter as? CouponAdapter)?.run {
                    // Copies the list into the adapter and redraws every row.
                    coupons = it.toList()
                    notifyDataSetChanged()
                }

                llNoItems.visibility = View.GONE
                topBanner.visibility = View.VISIBLE
            } else {
                showNoItems()
            }

        })

        couponViewModel.timeoutLiveData.observe(viewLifecycleOwner, Observer {
            if (it)
                // Only true shows the dialog, and the view model posts false at the start of each
                // request.
                ConfirmDialog(requireContext(), content = getString(R.string.request_overtime)).show()
        })
        forceUpdateViewModel.fetchConfig()
    }


    private fun showNoItems() {
        llNoItems.visibility = View.VISIBLE
        topBanner.visibility = View.GONE
    }
}
