/*
 * Shows a paged inbox of messages from MessageViewModel in a RecyclerView inside a
 * NestedScrollView, with an empty-state layout when the list is empty. onViewCreated sets page 1
 * and limit 999 and calls loadNotifications, which raises the loading flags and asks the view
 * model for the server list. The messages observer then fills the adapter, clears the loading
 * flags and opens any pending notification. The fragment's own isLoading and viewModel.isLoading
 * are set together, so scroll paging and the loading dialog agree. Tapping a message marks it read
 * in the list, lowers the shared counter and opens the detail screen.
 */
package com.solnevex.mainapp.ui.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.listing.MessageAdapter
import app.ui.hilt.BaseFragment
import app.ui.hilt.ForceUpdateObserver
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2.asHTML as asHtml
import app.interceptor.HelperUtil2.handleErrors
import app.interceptor.HelperUtil2.isEmpty as isEmptyList
import app.interceptor.HelperUtil2.isNotEmpty
import app.ui2.MessageViewModel
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.viewmodels.CounterShareViewModel
import com.solnevex.mainapp.viewmodels.ForceUpdateViewModel
import com.orhanobut.hawk.Hawk

/**
 * The toolbar overrides below give a close button on the left and a read-all icon on the right.
 * The right button starts with no action; updateReadAllBtn later swaps its icon and action through
 * MainActivity.
 */
class MessageFragment  : BaseFragment(R.layout.fragment_message_center) {
    override fun shouldShowToolbar() = true
    override fun getToolbarTitleRes() = R.string.message_center
    override fun shouldShowTabs() = false
    override fun getLeftButtonIcon() = R.drawable.ic_btn_close_black
    override fun shouldShowBottomNav() = true
    override fun getRightButtonIcon() = R.drawable.ic_btn_readall_on
    override fun getRightButtonAction(): (() -> Unit)? = null
    /**
     * Closing goes back to the home tab by selecting it in the bottom navigation. Nothing happens
     * if the host is not a MainActivity.
     */
    override fun getLeftButtonAction(): () -> Unit = {
        (activity as? MainActivity)?.apply {
            bottomNavigationView.selectedItemId = R.id.home
        }
    }
    /**
     * Lazy, so requireContext runs only on first use, after attach. The isLoading observer and
     * onPause share this one dialog.
     */
    private val loadingDialog by lazy {
        LoadingDialog(requireContext(), tag = MessageFragment::class.simpleName.toString())
    }

    private lateinit var adapter: MessageAdapter

    /**
     * Guards the scroll listener from starting a second page load while one is in flight. It is
     * cleared by the messages, stateEvent and errorEvent observers.
     */
    private var isLoading = false


    /**
     * Scoped to the activity, so count changes here are shared with other fragments of the same
     * activity.
     */
    private val counterShareViewModel : CounterShareViewModel by activityViewModels()

    /**
     * Mirrors viewModel.loading, which is copied into it by its observer. While it is true,
     * reaching the footer starts no further load.
     */
    private var isEndReached = false


    private val forceUpdateViewModel : ForceUpdateViewModel by viewModels()


    private fun openMessageDetail(messageId: Int) {
        if(isNotEmpty(messageId.toString())) {
            val bundle = Bundle()
            bundle.putInt("ARG_NOTIFICATION_ID", messageId)
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_MessageFragment_to_MessageDetailFragment, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this fragment's lifecycle, so it takes over back presses only
        // while the fragment is active. Instead of navigating back, it asks for confirmation and
        // finishes the activity on yes.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            val dialog = ConfirmDialog(
                context = requireContext(),
                content = getString(R.string.leave_the_app_prompt),
                confirmText = getString(R.string.alert_yes),
                onConfirm = {
                    // Exit the app
                    activity?.finish()
                },
                showCancel = true,
                cancelText = getString(R.string.alert_no)
            )
            dialog.show()
        }
    }

    private val viewModel: MessageViewModel by viewModels()


    override fun onResume() {
        super.onResume()
        // Hawk returns "" when no token is stored. The red dots are refreshed only when a token is
        // present.
        val token: String = Hawk.get("MP_TOKEN", "")
        if (isNotEmpty(token)) (activity as? MainActivity)?.updateRedDots(block = false)
    }

    override fun onPause() {
        // The dialog is dismissed before super.onPause, so it does not stay on screen over the
        // next screen.
        loadingDialog.dismiss()
        super.onPause()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        view.findViewById<TextView>(R.id.emptyInboxMsg)?.apply {
            text = asHtml(getString(R.string.empty_inbox_message_content))
        }

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.apply {
            // Pull-to-refresh resets paging to page 1 with limit 999 and clears the cached
            // messages and loading state. It then refreshes the red dots and reloads. The spinner
            // is stopped at once; loadNotifications sets isLoading, so the loading dialog shows
            // progress instead.
            setOnRefreshListener {
                viewModel.pageNumber = 1
                viewModel.pageLimit = 999
                viewModel.mutableMessages.value = null
                viewModel.mutableLoading.value = false
                val token: String = Hawk.get("MP_TOKEN", "")
                if (isNotEmpty(token)) (activity as? MainActivity)?.updateRedDots(block = false)
                loadNotifications()
                this@apply.isRefreshing = false
            }
        }

        view.findViewById<RecyclerView>(R.id.rvInbox)?.apply {
            this.layoutManager = layoutManager
            // Only a message whose read is exactly false is marked read, so null leaves it
            // unchanged. Any message with a non-null id is then opened.
            this@MessageFragment.adapter = MessageAdapter(requireContext()) { message ->
                if(isNotEmpty(message.id.toString())){
                    val messageId = message.id

                    if (messageId != null) {

                        if(message.read == false){
                            markMessageAsRead(messageId.toInt())
                        }

                        openMessageDetail(messageId.toInt())
                    }
                }

            };
            this@apply.adapter = this@MessageFragment.adapter
        }

        // Filled with the scroll view's hit rect. Each getLocalVisibleRect call below then
        // overwrites it with the footer's visible area.
        val scrollBounds = Rect()


        view.findViewById<NestedScrollView>(R.id.nestedScrollView)?.apply {
            getHitRect(scrollBounds);
            // observe scroll change
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
                if (view.findViewById<TextView>(R.id.tvLoadingMore).getLocalVisibleRect(scrollBounds)) {
                    // The footer being even partly visible counts as reaching the end of the list.
                    // A load starts only when none is running and the end has not been reported.
                    if(!isLoading && !isEndReached) {
                        viewModel.isLoading.value = true
                        isLoading = true
                        loadNotifications()
                    }
                }
            })
        }

        viewModel.messages.observe(viewLifecycleOwner) { messages ->
            messages?.let {
                if (!isEmptyList(it)) {
                    // Any unread item turns on the read-all action. Only markAllAsRead's
                    // completion turns it back off.
                    if (isNotEmpty(it.firstOrNull { item -> !item.read!! }))
                        updateReadAllBtn(true)
                    view.findViewById<NestedScrollView>(R.id.nestedScrollView)?.apply {
                        visibility = View.VISIBLE
                    }
                    view.findViewById<LinearLayout>(R.id.llNoItems)?.apply {
                        visibility = View.GONE
                    }
                    // A fresh ArrayList copy is submitted, not the LiveData's own list instance.
                    adapter.submitList(ArrayList(it))

                } else {
                    view.findViewById<NestedScrollView>(R.id.nestedScrollView)?.apply {
                        visibility = View.GONE
                    }
                    view.findViewById<LinearLayout>(R.id.llNoItems)?.apply {
                        visibility = View.VISIBLE
                    }
                }

                //pagination
                viewModel.isLoading.value = false
                isLoading = false

                // A pendingNotificationId other than -1 is a message id to open on arrival. It is marked
                // read if unread, opened, then reset to -1 so it opens only once.
                if(MainApplication.pendingNotificationId != -1) {
                    // The pending message is marked read only if it is in the loaded list and
                    // unread. The detail screen opens even when no loaded message matches that id.
                    messages.forEach { message ->
                        val messageId = message.id
                        if (messageId != null) {

                            if(messageId == MainApplication.pendingNotificationId){
                                if (message.read == false) markMessageAsRead(MainApplication.pendingNotificationId)

                            }
                        }
                    }

                    openMessageDetail(MainApplication.pendingNotificationId)

                    MainApplication.pendingNotificationId = -1
                }

            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            this.isEndReached = it
        }

        // Both callbacks handed to handleErrors re-run loadNotifications. The errorEvent observer
        // below passes markAllAsRead instead.
        viewModel.stateEvent.observe(viewLifecycleOwner) { event ->
            viewModel.isLoading.value = false
            isLoading = false
            event?.let {


                context?.let { ctx ->
                    handleErrors(ctx,
                        it, { loadNotifications() }, { loadNotifications() })

                }
            }

        }


        viewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            viewModel.isLoading.value = false
            isLoading = false
            event?.let {
                context?.let { ctx ->
                    handleErrors(ctx,
                        it, { markAllAsRead() }, { markAllAsRead() })
                }
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            // true shows the dialog if it is hidden; false dismisses it if it is showing.
            if (it && !loadingDialog.isShowing) loadingDialog.show() else if (loadingDialog.isShowing) loadingDialog.dismiss()
        }

        // With limit 999 and page 1, the check in loadNotifications passes and the first request
        // is sent.
        viewModel.pageLimit = 999
        viewModel.pageNumber = 1

        loadNotifications()

        // Until a config has required an update the config is fetched and observed; once one has
        // (isFirstRun cleared), the helper shows the force-update prompt directly.
        if (!MainApplication.isFirstRun) {
            HelperUtil.showForceUpdate(requireContext())
        }
        else{
            forceUpdateViewModel.fetchConfig()
            forceUpdateViewModel.forceUpdateRequired.observe(viewLifecycleOwner, ForceUpdateObserver(this))
        }

    }

    /**
     * The loading flags are set before the check. A request is sent only while pageNumber ≤
     * pageLimit, for example page 1 against limit 999.
     */
    private fun loadNotifications() {
        viewModel.isLoading.value = true
        isLoading = true

        if(viewModel.pageLimit >= viewModel.pageNumber) {
            viewModel.getServerNotificationsList()
        }
    }


    private fun markAllAsRead() {

        viewModel.isLoading.value = true
        isLoading = true
        // On completion, the red dots are refreshed when a token exists, and the right button goes
        // back to the on icon with no action.
        viewModel.markAllAsRead {
            val token: String = Hawk.get("MP_TOKEN", "")
            if (isNotEmpty(token)) (activity as? MainActivity)?.updateRedDots(block = false)

            updateReadAllBtn(false)
        }
    }

    /**
     * true shows the off icon, whose tap asks for confirmation and then calls markAllAsRead. false
     * shows the on icon with no action.
     */
    private fun updateReadAllBtn(hasUnread : Boolean){
        if(hasUnread){
            (requireActivity() as MainActivity).updateRightButton(R.drawable.ic_btn_readall_off) {
                ConfirmDialog(requireContext(),
                    title = getString(R.string.mark_all_as_read_title),
                    content = "\n"+getString(R.string.mark_all_as_read_content),
                    confirmText = getString(R.string.yes),
                    onConfirm = {
                        markAllAsRead()
                    },
                    showCancel = true,
                    cancelText = getString(R.string.cancel)).show()
            }
        }
        else{
            (requireActivity() as MainActivity).updateRightButton(R.drawable.ic_btn_readall_on, null)
        }

    }

    /**
     * Every message is copied, and only those with a matching id get read = true. postValue
     * delivers the new list later on the main thread, which re-runs the messages observer. The
     * shared count drops by one whenever it is non-null; for example, 3 becomes 2.
     */
    private fun markMessageAsRead(messageId: Int) {
            viewModel.mutableMessages.value?.let { messages ->
                viewModel.mutableMessages.postValue(messages.map { message ->
                    val id = message.id
                    if(id != null && messageId == id.toInt()) message.copy(read = true) else message.copy()
                })
            }

            counterShareViewModel.count.value?.let { value ->
                counterShareViewModel.setCount(value - 1)
            }

        (activity as? MainActivity)?.inboxCountFetched = true
    }


}
