/*
 * Shows the pre-order list for one menu item, chosen by navigation arguments, in a vertical
 * RecyclerView. onViewCreated pushes the page title to MainActivity, reads the item id, and builds
 * the adapter over the fragment's own orders list. It then wires the view model's loading flag,
 * error message and error event to dialogs, and finally calls loadPreOrder. loadPreOrder fetches
 * the pre-order through HelperUtil2.makeRequest and replaces the list in place, or sends a failure
 * to an error message or to an ErrorAction with a retry. With no usable id it shows a general
 * error, and confirming it switches MainActivity's bottom navigation to home.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.interceptor.HelperUtil2
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.dialog.ConfirmDialog
import app.ui.listing.PreOrderingAdapter
import app.ui.hilt.PreOrderingFragmentBase
import app.ui.hilt.PreOrderingArgs
import app.ui.hilt.PreOrderingViewModel
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.R
import com.solnevex.mainapp.models.PreOrdering
import com.solnevex.mainapp.models.response.PreOrderingResponse
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.RequestMethods
import unnamed.PreOrderingRefreshAction

class PreOrderingFragment : PreOrderingFragmentBase(R.layout.fragment_pre_ordering) {
    override fun getToolbarTitleRes(): Int = R.string.menu_pre_ordering
    override fun getLeftButtonIcon(): Int = R.drawable.btn_back
    override fun getRightButtonIcon(): Int = -1
    override fun shouldShowBottomNav(): Boolean = true
    /**
     * Assigned in onViewCreated; the success callback in loadPreOrder notifies it, and reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PreOrderingAdapter
    private var title: String? = null
    /**
     * Null when the navigation argument equals defaultId. For example, menuItemId 0 gives null and
     * the error dialog, while 42 requests pre-order 42.
     */
    private var preOrderId: Int? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLeftButtonAction(): (() -> Unit)? = null

    override fun getRightButtonAction(): (() -> Unit)? = null

    override fun shouldShowTabs(): Boolean = false

    /**
     * MainActivity's toolbar shows; this fragment has none of its own, so the title is pushed to
     * MainActivity through updateTitle instead.
     */
    override fun shouldShowToolbar(): Boolean = true

    /**
     * Read from the fragment's arguments on first access, so it is only valid once arguments are
     * set.
     */
    private val navArgs: PreOrderingArgs by navArgs()
    private val viewModel: PreOrderingViewModel by viewModels()
    private val loadingDialog by lazy { LoadingDialog(requireContext(),  tag = PreOrderingFragment::class.simpleName.toString()) }

    /**
     * The adapter gets this same list object, so loadPreOrder's in-place clear and addAll show up
     * after the notify call.
     */
    private val orders = mutableListOf<PreOrdering>()

    override fun onStart() {
        super.onStart()
        // The safe call skips the background when the fragment has no view; it is reapplied on
        // every start.
        view?.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorBGGrey))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.updateTitle(navArgs.pageTitle)
        title = navArgs.pageTitle
        preOrderId = navArgs.menuItemId.takeIf { it != defaultId }

        requireView().findViewById<RecyclerView>(R.id.rvPreOrdering).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = PreOrderingAdapter(requireContext(), orders, findNavController(), title.orEmpty()).apply {
                // Inside this apply, `this` is the new PreOrderingAdapter, so the labelled
                // receiver stores it in the fragment's field. The enclosing `adapter =` sets the
                // RecyclerView's adapter.
                this@PreOrderingFragment.adapter = this
            }
        }

        // The isShowing check keeps the same dialog instance from being shown twice.
        viewModel.isLoading.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible && !loadingDialog.isShowing) {
                loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }

        // Each posted message opens a new ConfirmDialog.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            ConfirmDialog(requireContext(), content = message).show()
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) { errorAction ->

            HelperUtil2.handleErrors(
                requireContext(),
                errorAction.errorType,
                errorAction.onRetry,
                errorAction.onDismiss
            )
        }
        // Runs on every view creation, so coming back to this screen fetches the list again.
        loadPreOrder()
    }

    override fun onPause() {
        // Set before super.onPause while the view lifecycle is still started, so the observer can
        // still dismiss a dialog left up when the screen pauses.
        viewModel.isLoading.value = false
        super.onPause()
    }

    fun loadPreOrder() {
        // With an id the request runs; a null id falls through to the ?: branch.
        preOrderId?.let { id ->
            viewModel.isLoading.value = true
            // The request is skipped when the fragment has no context.
            context?.let { ctx ->
                HelperUtil2.makeRequest(
                    ctx,
                    ServiceFactory.createApiService().getPreOrder(id),
                    successAction = { data, code ->
                        val response = data as? PreOrderingResponse
                        response?.let { res ->
                            viewModel.isLoading.value = false
                            // A null success counts as failure because only an explicit true
                            // passes.
                            if (res.success == true) {
                                // If either nested data level is null, the current rows are left
                                // as they are.
                                res.data?.data?.let { list ->
                                    orders.clear()
                                    orders.addAll(list)
                                    // Rebinds the whole list, since every row was replaced.
                                    adapter.notifyDataSetChanged()
                                }
                            } else {
                                // A null message posts nothing; only the loading flag is cleared.
                                res.errorMessage?.let { message ->
                                    viewModel.errorMessage.value = message
                                }
                            }
                        }
                        viewModel.isLoading.value = false
                    },
                    failAction = { errorType, message, code ->
                        val logger = ApiLogger(requireContext())
                        logger.logError(this.requireContext(), ErrorLogType.API_FAIL, "API_FAIL_PREORDER", "main/preOrders", "id: $id", RequestMethods.GET, message, code)
                        viewModel.errorEvent.value = ErrorAction(
                            errorType = errorType,
                            onRetry = PreOrderingRefreshAction(0, PreOrderingCallAPICallback(this)),
                            onDismiss = {}
                        )
                        viewModel.isLoading.value = false
                    }
                )
            }
        } ?: run {
            // Also reached when menuItemId was defaultId.
            ConfirmDialog(
                requireContext(),
                content = getString(R.string.error_general),
                onConfirm = {
                    (activity as? MainActivity)?.bottomNavigationView?.selectedItemId = R.id.home
                }
            ).show()
        }
    }

    private companion object {
        /**
         * A menu item id of 0 is treated as "no item" in onViewCreated.
         */
        const val defaultId: Int = 0
    }
}

/**
 * Holds the fragment whose list PreOrderingRefreshAction reloads.
 */
class PreOrderingCallAPICallback(val fragment: PreOrderingFragment)
