/*
 * Loads the shop's coupon list into a RecyclerView and shows a dismissible notice banner only when
 * the list has entries. onViewCreated wires the adapter and the LiveData observers first, then
 * starts the request. callAPI marks loading in the coupon view model and sends the request. Its
 * success callback fills the adapter and toggles the empty layout and banner, while its failure
 * callback logs the error and posts an ErrorAction whose retry calls callAPI again. The isLoading
 * observer turns that flag into showing or dismissing the loading dialog.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ApiError
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.ui.hilt.EShopCouponViewModel
import app.ui.listing.EShopCouponAdapter
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.response.EShopCouponResponse
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import com.solnevex.mainapp.viewmodels.ForceUpdateViewModel

class EShopCouponFragment : Fragment() {

    private val forceUpdateViewModel: ForceUpdateViewModel by viewModels()
    val couponViewModel: EShopCouponViewModel by viewModels()
    /**
     * Built on first use, which is the first isLoading change seen by its observer, so a context
     * is attached by then.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_eshop_coupon, container, false)
    }


    /**
     * Each call, including every retry from the error handler, sends a fresh request and sets
     * isLoading back to true.
     */
    fun callAPI() {
        couponViewModel.isLoading.value = true
        context?.let {
            val call = ServiceFactory.createApiService().getEShopCoupons()
            HelperUtil2.makeRequest(
                context = it,
                request = call,
                successAction = { data: Any?, _: Int ->
                    val response = data as? EShopCouponResponse
                    response?.data?.takeIf { view != null }?.let { coupons ->
                        val adapter = requireView().findViewById<RecyclerView>(R.id.rvCoupon).adapter as? EShopCouponAdapter
                        // The adapter set in onViewCreated is replaced as a whole, so the list
                        // redraws completely.
                        adapter?.apply {
                            this.coupons = coupons
                            notifyDataSetChanged()
                        }

                        val noItemLayout = requireView().findViewById<LinearLayout>(R.id.llNoItems)
                        // The no-items layout and the banner are always opposite: a non-empty list
                        // hides the first and shows the second. If data is null, or the view is
                        // gone, neither view changes.
                        noItemLayout.visibility = if (HelperUtil2.isNotEmpty(coupons)) View.GONE else View.VISIBLE

                        val bannerLayout = requireView().findViewById<RelativeLayout>(R.id.topBanner)
                        // For example, three coupons hide the empty layout and show the banner,
                        // while an empty list does the reverse.
                        bannerLayout.visibility = if (HelperUtil2.isNotEmpty(coupons)) View.VISIBLE else View.GONE
                    }
                    couponViewModel.isLoading.value = false
                },
                failAction = { errorType: ApiError, error: String, errorCode: Int ->
                    val apiLogger = ApiLogger(it)
                    apiLogger.logError(it, ErrorLogType.API_FAIL, "API_FAIL_ESHOP_COUPON", "eshop/discounts/membercoupon=1", "", RequestMethods.GET, error, errorCode)
                    couponViewModel.errorEvent.value = ErrorAction(errorType, onRetry = { callAPI() })
                    view?.findViewById<LinearLayout>(R.id.llNoItems)?.visibility = View.VISIBLE
                    couponViewModel.isLoading.value = false

                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needs the layout to have a LayoutTransition, or this call throws; it keeps that
        // transition from also animating parent views.
        view.findViewById<ConstraintLayout>(R.id.ctEcoupon).layoutTransition.setAnimateParentHierarchy(false)

        // Hidden until a successful request returns a non-empty list; the close button can hide it
        // again after that.
        view.findViewById<RelativeLayout>(R.id.topBanner).visibility = View.GONE
        view.findViewById<SquareWidthImageView>(R.id.closeBtn).setOnClickListenerSafely {
            view.findViewById<RelativeLayout>(R.id.topBanner).visibility = View.GONE
        }
        // Renders the markup in the string resource instead of showing the raw tags.
        view.findViewById<TextView>(R.id.tvBannerText).text = Html.fromHtml(getString(R.string.coupon_eshop_notice))

        val rvCoupon: RecyclerView = requireView().findViewById(R.id.rvCoupon)
        rvCoupon.layoutManager =  LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Opens the terms page with the tapped coupon's terms text, and passes "none" as
        // main_coupon.
        rvCoupon.adapter = EShopCouponAdapter(requireContext()) { termsOfUse ->
            val bundle = Bundle().apply {
                putString("terms_of_use", termsOfUse)
                putString("main_coupon", "none")
            }
            findNavController().navigate(R.id.CouponTermFragment, bundle)
        }

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and added again with the next one.
        forceUpdateViewModel.forceUpdateRequired.observe(viewLifecycleOwner) { isRequired ->
            if(isRequired) {
                HelperUtil.showForceUpdate(requireContext())
            }
        }

        couponViewModel.isLoading.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                // Checking isShowing first avoids showing the dialog twice or dismissing one that
                // is already closed.
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }

        couponViewModel.errorEvent.observe(viewLifecycleOwner) { errorAction ->
            HelperUtil2.handleErrors(requireContext(),
                errorAction.errorType, errorAction.onRetry, errorAction.onDismiss
            )
        }

        // Runs after the observers are registered, so the loading flag and any error event from
        // this request reach them.
        callAPI()


        // Once a config has required an update, ForceUpdateViewModel has cleared isFirstRun and the
        // prompt is shown directly. Until then the config is fetched, and the observer above shows
        // the prompt only if forceUpdateRequired becomes true.
        if (!MainApplication.isFirstRun) {
            HelperUtil.showForceUpdate(requireContext())
        } else {
            // The fetched result only shows the prompt through the forceUpdateRequired observer
            // registered above.
            forceUpdateViewModel.fetchConfig()
        }
    }
}
