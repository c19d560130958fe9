/*
 * Shows one inbox message by id. It reads the id from the fragment arguments and fetches the
 * message on every resume when a stored MP_TOKEN is present; without one, it sends the user to
 * LoginActivity instead. The success callback fills the image pager, title, reformatted date, HTML
 * body and an action button, whose click and visibility depend on the message's link type, then
 * records view events to Firebase and Mixpanel. The failure callback logs to ApiLogger and App
 * Center Analytics and posts an ErrorAction to the view model. Loading and error state travel
 * through MessageDetailViewModel LiveData, which onViewCreated wires to LoadingDialog and
 * handleErrors.
 */
package com.solnevex.mainapp.ui.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.interceptor.HelperUtil2.handleErrors
import app.interceptor.HelperUtil2.isEmpty
import app.interceptor.HelperUtil2.isNotEmpty
import app.interceptor.HelperUtil2.makeRequest
import app.interceptor.HelperUtil2.openInExternalBrowser
import app.network.callback.ServiceFactory
import app.support.ApiLogger
import app.support.AppConstants
import app.ui.AppSettings
import app.ui.hilt.HiltMessageDetailFragmentBase
import app.ui.hilt.NoopTabConfigurator
import app.ui.hilt.MessageDetailViewModel
import app.ui.listing.MessageDetailPagerAdapter
import app.viewmodel.ErrorAction
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.response.GetOneNotificationResponse
import com.solnevex.mainapp.ui.activities.LoginActivity
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.ui.components.dialogs.PhotoViewPagerDialog
import com.solnevex.mainapp.util.ErrorLogType
import com.solnevex.mainapp.util.MessageLinkTypes
import com.solnevex.mainapp.util.RequestMethods
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.microsoft.appcenter.Flags
import com.microsoft.appcenter.analytics.Analytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date

/**
 * The layout passed to the base class must contain every view looked up below (slMessage, llPhoto,
 * vpImages, vpIndicators, tvTitle, tvDate, wvDescription, btnAction), because
 * requireView().findViewById results are used without null checks.
 */
class MessageDetailFragment : HiltMessageDetailFragmentBase(R.layout.fragment_message_detail) {

    /**
     * Holds isLoading and errorEvent, which both this fragment's callbacks and its observers use,
     * so the request code never touches the dialog directly.
     */
    private val viewModel: MessageDetailViewModel by viewModels()
    /**
     * Assigned in onViewCreated, which runs before onResume starts a request, so the success
     * callback can use it when it logs screen views and button presses.
     */
    private lateinit var loggingManager: AppSettings

    /**
     * These overrides configure the base fragment's chrome: a back icon on the left, no tabs, no
     * bottom navigation and no custom button actions.
     */
    override fun getToolbarTitleRes(): Int = R.string.message_center
    override fun getLeftButtonIcon(): Int = R.drawable.btn_back
    override fun getRightButtonIcon(): Int = -1
    override fun shouldShowTabs() = false
    override fun shouldShowBottomNav(): Boolean = false
    override fun getLeftButtonAction(): (() -> Unit)? = null
    override fun getRightButtonAction(): (() -> Unit)? = null
    /**
     * Reads hasToolbar, which nothing in this class changes from true.
     */
    override fun shouldShowToolbar(): Boolean = hasToolbar
    private var hasToolbar: Boolean = true
    /**
     * Stays DEFAULT_ID when the arguments lack ARG_NOTIFICATION_ID, so in that case the request is
     * sent for id 0.
     */
    private var notificationId: Int? = DEFAULT_ID
    /**
     * Built lazily because it needs requireContext(), which only works once the fragment is
     * attached; the first isLoading change creates it.
     */
    private val loadingDialog by lazy {
        LoadingDialog(requireContext(), tag = MessageDetailFragment::class.simpleName.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments bundle at all, the id keeps its initial DEFAULT_ID.
        arguments?.let {
            notificationId = it.getInt("ARG_NOTIFICATION_ID", DEFAULT_ID)
        }
        loggingManager = AppSettings(requireContext())
        // Each ErrorAction is passed to handleErrors together with its retry and dismiss
        // callbacks. The context check skips the event if the fragment has been detached.
        viewModel.errorEvent.observe(viewLifecycleOwner) { errorAction ->
            context?.let {
                handleErrors(it, errorAction.errorType, errorAction.onRetry, errorAction.onDismiss)
            }
        }
        // A value of true shows the dialog; false or null dismisses it. Tying the observer to
        // viewLifecycleOwner stops it when the view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner) { isShow ->
            when(isShow) {
                true -> loadingDialog.show()
                else -> loadingDialog.dismiss()
            }
        }
    }

    /**
     * Runs on every resume, so coming back to this screen refetches the message and fills the
     * views again.
     */
    override fun onResume() {
        super.onResume()

        // An empty MP_TOKEN counts as logged out. In that case no request is made, and the message
        // scroll view is hidden behind the login screen.
        val token = Hawk.get("MP_TOKEN", "")
        if (isNotEmpty(token)) {
            loadNotification()
            requireView().findViewById<ScrollView>(R.id.slMessage).isVisible = true
        } else {
            requireActivity().apply {
                // CLEAR_TOP drops any activities above an existing LoginActivity in the task. The
                // slide_up animation is applied to that transition only.
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
                overridePendingTransition(R.anim.slide_up, 0)
            }
            requireView().findViewById<ScrollView>(R.id.slMessage).isVisible = false
        }
    }

    /**
     * Resets inboxCountFetched on the host only when it is a MainActivity. It also clears
     * isLoading so the dialog is dismissed while the screen is paused.
     */
    override fun onPause() {
        (activity as? MainActivity)?.inboxCountFetched = false
        viewModel.isLoading.value = false
        super.onPause()
    }

    @SuppressLint("SetTextI18n")
    fun loadNotification() {
        // Setting isLoading to true shows the dialog through the observer. Both callbacks below
        // set it back to false, except when a success arrives after the fragment is detached, a
        // case that onPause has already handled.
        viewModel.isLoading.value = true
        // The request is sent only while a context is available. A detached fragment sends nothing
        // and leaves the dialog showing.
        notificationId?.also { id ->
            context?.let { ctx ->
                makeRequest(
                    ctx,
                    ServiceFactory.createApiService().getOneNotification(id),
                    { data, _ ->
                        // Skip the result once the fragment is no longer attached
                        if (isAdded) {
                            (data as? GetOneNotificationResponse)?.also { response ->
                                response.data?.also { dataItem ->
                                    when {
                                        // A null or empty image list hides the whole photo block,
                                        // so no adapter or indicators are set up.
                                        isEmpty(dataItem.imageSrc) -> {
                                            requireView().findViewById<RelativeLayout>(R.id.llPhoto).isVisible = false
                                        }
                                        else -> {
                                            val images = requireView().findViewById<ViewPager2>(R.id.vpImages)
                                            // The click handler keeps the list captured here, so
                                            // PhotoViewPagerDialog opens at the tapped page over
                                            // the same URLs the pager shows.
                                            val imageUrls = dataItem.imageSrc ?: emptyList()
                                            val onClickPosition = { position: Int ->
                                                PhotoViewPagerDialog(requireContext(), this@MessageDetailFragment, imageUrls, position).show()
                                            }
                                            images.adapter = MessageDetailPagerAdapter(this@MessageDetailFragment, dataItem.imageSrc!!, onClickPosition)
                                            when {
                                                // Indicators are shown and linked to the pager only
                                                // for two or more images. With one image, the
                                                // indicator view keeps the visibility the layout
                                                // gives it.
                                                dataItem.imageSrc.size > 1 -> {
                                                    requireView().findViewById<TabLayout>(R.id.vpIndicators).isVisible = true
                                                    TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.vpIndicators), requireView().findViewById<ViewPager2>(R.id.vpImages), NoopTabConfigurator.INSTANCE).attach()
                                                }
                                            }
                                            // Shown here and not earlier, so a message without
                                            // images leaves the block hidden.
                                            requireView().findViewById<RelativeLayout>(R.id.llPhoto).isVisible = true
                                        }
                                    }

                                    requireView().findViewById<TextView>(R.id.tvTitle).text = dataItem.title
                                    // Expects publishTime as "<date> <time>" with a dash-separated
                                    // date. For example, "YYYY-MM-DD hh:mm" becomes "YYYY/MM/DD
                                    // hh:mm". A date part without exactly three fields, or no
                                    // publishTime, gives an empty string.
                                    requireView().findViewById<TextView>(R.id.tvDate).text = dataItem.publishTime.let { pt ->
                                        val time = pt?.split(" ") ?: listOf("")
                                        // A null publishTime becomes listOf(""), which lands in
                                        // the final else branch and gives an empty date. A date
                                        // like "A-B hh:mm" has two fields after the dash split, so
                                        // it also gives "".
                                        when {
                                            isNotEmpty(time[0]) -> {
                                                val day = time[0].split("-")
                                                // An empty or missing time part gives the date alone,
                                                // with no trailing space.
                                                val timePart = if (isNotEmpty(time.getOrNull(1))) time[1] else ""
                                                when {
                                                    day.size == 3 -> when {
                                                        isNotEmpty(timePart) -> "${day[0]}/${day[1]}/${day[2]} $timePart"
                                                        else -> "${day[0]}/${day[1]}/${day[2]}"
                                                    }
                                                    else -> ""
                                                }
                                            }
                                            else -> ""
                                        }
                                    }
                                    // The body is only loaded when content is non-null. Two line
                                    // breaks are appended to the HTML before it goes to the
                                    // WebView, and the previous contents stay when content is
                                    // null.
                                    dataItem.content?.also { content ->
                                        HelperUtil.loadHtmlContent(
                                            requireView().findViewById<WebView>(R.id.wvDescription),
                                            context,
                                            content + "<br><br>", null, 0
                                        )
                                    }
                                    // The handler reads dataItem when the button is tapped, so it
                                    // always uses the message from the most recent successful
                                    // load.
                                    requireView().findViewById<Button>(R.id.btnAction).setOnClickListenerSafely {

                                        val linkType = dataItem.linkType
                                        val buttonLink = dataItem.linkRelatedId
                                        val externalUrl = dataItem.externalUrl
                                        val context = requireContext()
                                        // Only Order, ExternalLink, Product and Collection open
                                        // externalUrl in the browser. The click is logged only
                                        // when the user is logged in and the message has a title.
                                        val openExternalLink = {
                                            if (dataItem.linkType == MessageLinkTypes.Order.id || dataItem.linkType == MessageLinkTypes.ExternalLink.id || dataItem.linkType == MessageLinkTypes.Product.id || dataItem.linkType == MessageLinkTypes.Collection.id) {
                                                dataItem.externalUrl?.also { link ->
                                                    openInExternalBrowser(link, requireActivity())
                                                    dataItem.title?.also { title ->
                                                        val token = Hawk.get("MP_TOKEN", "")
                                                        if (isNotEmpty(token)) {
                                                            loggingManager.logMessageBtn(
                                                                requireContext(),
                                                                title,
                                                                link,
                                                                "messagecentre_detailbutton_press"
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Maps the raw linkType onto a MessageLinkTypes entry by
                                        // comparing ids in turn. An unknown or null linkType gives
                                        // null, and the click does nothing.
                                        var resolvedType = when {
                                            linkType == MessageLinkTypes.Order.id -> MessageLinkTypes.Order
                                            linkType == MessageLinkTypes.Collection.id -> MessageLinkTypes.Collection
                                            linkType == MessageLinkTypes.Product.id -> MessageLinkTypes.Product
                                            linkType == MessageLinkTypes.ExternalLink.id -> MessageLinkTypes.ExternalLink
                                            linkType == MessageLinkTypes.DiscountCode.id -> MessageLinkTypes.DiscountCode
                                            linkType == MessageLinkTypes.VACoupon.id -> MessageLinkTypes.VACoupon
                                            else -> null
                                        }

                                        // Drop the link type when the value it needs is missing
                                        resolvedType = when (resolvedType) {
                                            // Order is checked against externalUrl, but every
                                            // other type is checked against linkRelatedId. For
                                            // example, a Product message with a linkRelatedId but
                                            // no externalUrl passes this step, and
                                            // openExternalLink then finds no URL to open.
                                            MessageLinkTypes.Order -> when {
                                                isEmpty(externalUrl) -> null
                                                else -> resolvedType
                                            }
                                            MessageLinkTypes.Collection, MessageLinkTypes.Product, MessageLinkTypes.ExternalLink, MessageLinkTypes.DiscountCode, MessageLinkTypes.VACoupon -> when {
                                                isEmpty(buttonLink) -> null
                                                else -> resolvedType
                                            }
                                            else -> resolvedType
                                        }
                                        // Collection opens the e-shop app instead of a link. Every
                                        // other surviving type goes through openExternalLink.
                                        when (resolvedType) {
                                            MessageLinkTypes.Order, MessageLinkTypes.Product, MessageLinkTypes.ExternalLink, MessageLinkTypes.DiscountCode, MessageLinkTypes.VACoupon -> {
                                                openExternalLink()
                                            }
                                            MessageLinkTypes.Collection -> {
                                                // Only this branch runs for Collection;
                                                // openExternalLink is not called, so no browser
                                                // opens and no button-press event is logged.
                                                HelperUtil.openCsEshopApp(context)
                                            }
                                            else -> null
                                        }
                                    }

                                    // For Order, Collection, Product and ExternalLink, the button
                                    // shows exactly when externalUrl is non-empty. DiscountCode,
                                    // VACoupon and unknown types start hidden.
                                    requireView().findViewById<Button>(R.id.btnAction).isVisible =
                                        when {
                                            dataItem.linkType == MessageLinkTypes.Order.id -> when {
                                                !isEmpty(dataItem.externalUrl) -> true
                                                else -> false
                                            }
                                            dataItem.linkType == MessageLinkTypes.Collection.id -> when {
                                                !isEmpty(dataItem.externalUrl) -> true
                                                else -> false
                                            }
                                            dataItem.linkType == MessageLinkTypes.Product.id -> when {
                                                !isEmpty(dataItem.externalUrl) -> true
                                                else -> false
                                            }
                                            dataItem.linkType == MessageLinkTypes.ExternalLink.id -> when {
                                                !isEmpty(dataItem.externalUrl) -> true
                                                else -> false
                                            }
                                            dataItem.linkType == MessageLinkTypes.DiscountCode.id -> false
                                            dataItem.linkType == MessageLinkTypes.VACoupon.id -> false
                                            else -> false
                                        }
                                    // A non-empty button_text sets the label and forces the button
                                    // visible, which overrides the hidden result of the block
                                    // above whatever the link type.
                                    if (isNotEmpty(dataItem.button_text)) {
                                        requireView().findViewById<Button>(R.id.btnAction).text = dataItem.button_text
                                        requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                                    }

                                    // Analytics below run only for a logged-in user, with the same
                                    // MP_TOKEN check onResume uses.
                                    val token = Hawk.get("MP_TOKEN", "")

                                    if (isNotEmpty(token)) {
                                        // The Firebase screen event is skipped when the message
                                        // has no title, but the Mixpanel event below is still
                                        // sent.
                                        dataItem.title?.also { title: String ->
                                            loggingManager.logScreen(
                                                requireContext(),
                                                title,
                                                "messagecentre_detail_view"
                                            )
                                        }
                                        requireContext().let {

                                            // The log time is always taken in the Asia/Hong_Kong
                                            // zone, whatever the device's zone. It is then
                                            // formatted in the localized medium date-time style.
                                            val gmt8Zone = ZoneId.of("Asia/Hong_Kong")
                                            val date = ZonedDateTime.now(gmt8Zone)
                                            val formattedDate = date.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.MEDIUM))

                                            // Email and VA account come from the mainAppPrefs
                                            // store; a missing key is sent as an empty string.
                                            val sp = it.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                                            MixpanelAPI.getInstance(
                                                requireContext(),
                                                AppConstants.getMixpanelToken(),
                                                true
                                            ).apply {
                                                // Every message field is sent as a string, with null
                                                // turned into "". The one exception is imageSrc,
                                                // which is passed as a list, or an empty list when
                                                // null.
                                                val params = JSONObject().apply {
                                                    put("Z_EMAIL", "${sp.getString("rPrefsEmail", "")}")
                                                    put("Z_VA_ID", "${sp.getString("rPrefsVAAccount", "")}")
                                                    put("Z_MESSAGE_ID", "${dataItem.id ?: ""}")
                                                    put("Z_MESSAGE_TITLE", "${dataItem.title ?: ""}")
                                                    put("Z_MESSAGE_CONTENT", "${dataItem.content ?: ""}")
                                                    put("Z_MESSAGE_EXTERNAL_URL", "${dataItem.externalUrl ?: ""}")
                                                    put("Z_MESSAGE_IMAGE_SRC", dataItem.imageSrc ?: emptyList<String>())
                                                    put("Z_MESSAGE_BUTTON_TEXT", "${dataItem.button_text ?: ""}")
                                                    put("Z_MESSAGE_LINK_RELATED_ID", "${dataItem.linkRelatedId ?: ""}")
                                                    put("Z_MESSAGE_MESSAGE_LINK_TYPE", "${dataItem.linkType ?: ""}")
                                                    put("Z_MESSAGE_PUBLISH_TIME", "${dataItem.publishTime ?: ""}")
                                                    put("Z_LOG_TIME", formattedDate)
                                                }
                                                // Sends a single MESSAGE_DETAIL event for each
                                                // successful load, so each resume that reloads the
                                                // message records it again.
                                                track("MESSAGE_DETAIL", params)
                                            }
                                        }
                                    }
                                }
                            }
                            // The loading state is cleared only after the whole view has been
                            // filled, or when the response brings no message.
                            viewModel.isLoading.value = false
                        }
                    },
                    { errorType, message, code ->
                        val apiLogger = ApiLogger(requireContext())
                        // Logged under a fixed name and path without the id; the id appears only
                        // in the App Center event built below.
                        apiLogger.logError(
                            requireContext(),
                            ErrorLogType.API_FAIL,
                            "API_FAIL_INBOX_DETAIL",
                            "main/notifications",
                            "",
                            RequestMethods.GET,
                            message,
                            code
                        )

                        Firebase.crashlytics
                        Firebase.analytics
                        val formatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                        val today = Date(System.currentTimeMillis())
                        // Includes the id that was requested, for example "main/notifications/0"
                        // when the arguments held no id.
                        val mApiTitle = "main/notifications/$notificationId"
                        val errorContext = requireContext()
                        val token = Hawk.get("MP_TOKEN", "")
                        // Stays empty for a logged-out user, so both the vaId param and that part
                        // of the event name are blank.
                        var mVaID = ""
                        if (isNotEmpty(token)) {
                            val sp = errorContext.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                            mVaID = "${sp.getString("rPrefsVAAccount", "")}"
                        }
                        // The date param and the event name each call formatter.format(today) on
                        // the same Date, so they carry the same timestamp.
                        val params: HashMap<String, String> = HashMap()
                        params["vaId"] = mVaID
                        params["appVersion"] = "18.2.7"
                        params["date"] = formatter.format(today)
                        params["apiName"] = mApiTitle
                        // Leaves errorMessage out when the message is empty, so not every error
                        // event has that key.
                        if (isNotEmpty(message)) {
                            params["errorMessage"] = message
                        }
                        // The event name joins the api title, VA id and timestamp, so each failure
                        // is recorded under its own name. CRITICAL is the flag passed to App
                        // Center for this event.
                        Analytics.trackEvent(
                            "ApiError_AOS_" + mApiTitle + "_" + mVaID + "_" + formatter.format(today),
                            params,
                            Flags.CRITICAL
                        )
                        // Loading is cleared first, so the dialog is gone before handleErrors
                        // reacts to the error event.
                        viewModel.isLoading.value = false
                        // The observer in onViewCreated passes this to handleErrors. Retry calls
                        // loadNotification again with the same id, and dismiss does nothing.
                        viewModel.errorEvent.value = ErrorAction(
                            errorType,
                            { loadNotification() },
                            { }
                        )
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Used as the id when the arguments do not supply one.
         */
        const val DEFAULT_ID = 0

    }
}

/**
 * The detail screen's Firebase events, with the app language and the member's VA id as the other
 * screens send them: the message viewed, and its action button pressed (with the link it opens).
 */
private fun AppSettings.logScreen(context: Context, title: String, event: String) =
    analytics.logEvent(event, Bundle().apply {
        putString("message_title", title)
        putString("language", localeCode)
        putString("vaId", deviceId)
    })

/**
 * Called only from the action button, after the browser has been asked to open the link. Like
 * logScreen, it takes the language and vaId values from the AppSettings receiver, and it does not
 * use its context argument.
 */
private fun AppSettings.logMessageBtn(context: Context, title: String, link: String, event: String) =
    analytics.logEvent(event, Bundle().apply {
        putString("message_title", title)
        putString("link", link)
        putString("language", localeCode)
        putString("vaId", deviceId)
    })
