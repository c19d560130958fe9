/*
 * Shows the terms page in a WebView and lets the user agree only after scrolling to its end and
 * ticking a checkbox; agreeing stores a flag in Hawk and opens the tutorial. onViewCreated wires
 * the click handlers and the WebView, then observes the view model's content, loading and error
 * LiveData and the force-update flag, and finally requests the page. The checkbox state in
 * isChecked and the scroll state in hasScrolledToEnd together decide whether the toggle, the
 * button colour and the proceed action take effect. A force-update check also runs on every
 * onStart.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.dialog.ConfirmDialog
import app.interceptor.HelperUtil2
import app.ui.hilt.TermsAndConditionsHiltBase
import app.ui.hilt.TermsScrollListener
import app.ui.hilt.TermsWebViewClient
import com.solnevex.mainapp.BuildConfig
import com.solnevex.mainapp.MainApplication
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.extensions.setOnClickListenerWithoutDelay
import com.solnevex.mainapp.ui.activities.SplashActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.solnevex.mainapp.viewmodels.ForceUpdateViewModel
import app.network.callback.ServiceFactory
import com.orhanobut.hawk.Hawk

class TermsAndConditionsFragment : TermsAndConditionsHiltBase(R.layout.fragment_terms_and_conditions) {
    /**
     * The checkbox state, which is only flipped while hasScrolledToEnd is true.
     */
    private var isChecked = false
    override fun getToolbarTitleRes(): Int = R.string.agreement_terms_of_use
    override fun getLeftButtonIcon(): Int = -1
    override fun getRightButtonIcon(): Int = -1
    /**
     * Fixed at true, so shouldShowToolbar always shows the toolbar.
     */
    private val showToolbar: Boolean = true
    /** Flag to track if the WebView has been scrolled to the end. */
    @JvmField var hasScrolledToEnd: Boolean = false


    private val forceUpdateViewModel: ForceUpdateViewModel by viewModels()
    val viewModel: TermsAndConditionsViewModel by viewModels()
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext(), tag = TermsAndConditionsFragment::class.simpleName.toString()) }


    override fun getLeftButtonAction(): (() -> Unit)? = null

    override fun getRightButtonAction(): (() -> Unit)? = null

    override fun shouldShowTabs(): Boolean = false

    override fun shouldShowBottomNav(): Boolean = false

    override fun shouldShowToolbar(): Boolean
        = showToolbar

    /**
     * Once a config has required an update (isFirstRun cleared) the force-update dialog is shown
     * directly; until then the remote config is fetched and the forceUpdateRequired observer decides.
     */
    private fun checkForceUpdate(){
        if(!MainApplication.isFirstRun){
            HelperUtil.showForceUpdate(requireContext())
        }else{
            forceUpdateViewModel.fetchConfig()
        }
    }


    override fun onResume() {
        super.onResume()
        viewModel.isLoading.value = false
    }

    override fun onStart() {
        super.onStart()
        checkForceUpdate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dev builds only: the toast shows the stored app locale, empty if unset, next to the
        // locale the API layer uses.
        if (BuildConfig.BUILD_TYPE == "dev" && context != null) {
            Toast.makeText(context, "Current app lan: ${Hawk.get("MP_LOCALE_LANGUAGE","")} & api lan: ${ServiceFactory.currentLocale}", Toast.LENGTH_LONG).show()
        }



        // The label forwards its tap to the row, so both run the same toggle logic.
        requireView().findViewById<TextView>(R.id.checkboxTextView).setOnClickListenerWithoutDelay {
            requireView().findViewById<LinearLayout>(R.id.llAgreement).performClick()
        }


        requireView().findViewById<LinearLayout>(R.id.llAgreement).setOnClickListenerWithoutDelay {
            // Before the end is reached, a tap opens a dialog and leaves the checkbox state
            // unchanged.
            if (hasScrolledToEnd) {
                isChecked = isChecked.not()
                requireView().findViewById<ImageView>(R.id.ivCheckBox).setImageResource(if (isChecked) R.drawable.ic_checkbox_yes else R.drawable.ic_checkbox_no)

                // Inside this branch hasScrolledToEnd is already true, so the colour follows
                // isChecked alone: green when ticked, disabled style when unticked.
                requireView().findViewById<Button>(R.id.btnAgree).setBackgroundResource(if (isChecked && hasScrolledToEnd) R.drawable.button_ripple_green else R.drawable.round_corner_disabled)
            } else {
                ConfirmDialog(requireContext(), content = getString(R.string.please_scroll_down_to_read)).show()
            }

        }

        // Handle the proceed button click
        requireView().findViewById<Button>(R.id.btnAgree).setOnClickListenerSafely {
            // Both conditions are checked again because the button still takes clicks while it
            // looks disabled.
            if (isChecked && hasScrolledToEnd) {
                /** Save the agreement status to Hawk. */
                Hawk.put("MP_AGREEMENT", true)

                // Navigate to the next screen
                (requireActivity() as? SplashActivity)?.apply {
                    // The argument marks the tutorial as opened after agreeing.
                    val tutorialFragment = TutorialFragment().apply{
                        val args = Bundle()
                        args.putBoolean("MP_TUTORIAL_FROM_ARGREEMENT", true)// True: mean from after agreement clicked.
                        arguments = args
                    }
                    // The safe cast skips navigation under any other activity, though the
                    // agreement flag has already been saved.
                    showFragment(tutorialFragment)
                }

            } else {
                ConfirmDialog(requireContext(), content = getString(R.string.please_do_both_to_proceed)).show()
            }
        }



        // hasScrolledToEnd is public and nothing in this class sets it true, so both handlers rely
        // on the client and scroll listener, which receive this fragment.
        requireView().findViewById<WebView>(R.id.webView).webViewClient = TermsWebViewClient(this)
        requireView().findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        requireView().findViewById<WebView>(R.id.webView).setOnScrollChangeListener(TermsScrollListener(this))

        viewModel.content.observe(viewLifecycleOwner) {
            // The wrapper adds a device-width viewport and caps iframe and image widths at 100% so
            // server HTML fits the screen.
            val html = "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><style>iframe{max-width:100% !important;} img{max-width: 100%;}</style>\n<body>$it</body></html>"
            // Base64 encoding, declared as "base64" in loadData, keeps characters such as % and #
            // in the page from being read as URL syntax.
            val encodedHtml = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)
            requireView().findViewById<WebView>(R.id.webView).loadData(encodedHtml, "text/html", "base64")
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                // The isShowing checks stop repeated true or false values from showing or
                // dismissing the dialog twice.
                if (!loadingDialog.isShowing) loadingDialog.show()
            } else if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }

        forceUpdateViewModel.forceUpdateRequired.observe(viewLifecycleOwner) {
            // Only true shows the dialog; false does nothing.
            if(it){
                HelperUtil.showForceUpdate(requireContext())
            }
        }

        viewModel.errorEvent.observe(viewLifecycleOwner){
            // Retry and dismiss both come from the ErrorAction built in the view model.
            HelperUtil2.handleErrors(requireContext(), it.errorType, it.onRetry, it.onDismiss)
        }



        // The load sets isLoading at once, so the loading dialog appears before the request
        // returns.
        viewModel.loadStaticPage()
        checkForceUpdate()
    }



}
