/*
 * Shows either a remote page or an HTML string in a WebView, depending on the navigation
 * arguments. onViewCreated copies the arguments into fields and pushes the page title to a
 * MainActivity host. onStart then loads the content from those fields, so that ordering matters.
 * Because onStart runs again whenever the fragment restarts, the content is reloaded each time.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.navigation.fragment.navArgs
import app.ui.hilt.WebViewFragmentArgs
import app.ui.hilt.WebViewHiltBase
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog

class WebViewFragment : WebViewHiltBase(R.layout.fragment_web_view) {

    private var url: String? = null

    private var titleResId: Int = R.string._empty_string

    private val iconResId = R.drawable.btn_back

    private val menuResId = -1

    private var showToolbar = true

    private var showLoading: Boolean? = null

    private val navArgs: WebViewFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navArgs.apply {
            // isUrl serves as the switch between loading a URL and rendering HTML.
            showLoading = isUrl

            val activity = activity
            if (activity is MainActivity) activity.updateTitle(pageTitle)

            url = content
        }
    }

    /**
     * Lazy, so the dialog is built only on the first URL load, after the fragment has a context.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext(), tag = WebViewFragment::class.simpleName.toString())
    }

    override fun onStart() {
        super.onStart()
        // A null content argument means nothing is loaded.
        url?.let {

            // Compared with true because the field is nullable.
            if (showLoading == true) {
                loadingDialog.show()

                val webView = requireView().findViewById<WebView>(R.id.webView)
                // The WebView is configured together with the dialog before loadUrl starts.
                HelperUtil.configureCommonWebView(webView, activity, loadingDialog)
                webView.loadUrl(it)
            } else {
                // In this branch the same content string is passed as HTML rather than fetched as
                // a URL.
                requireView().findViewById<WebView>(R.id.webView)
                    .let { webView -> HelperUtil.loadHtmlContent(webView, activity, it, null, 0) }
            }

        }
    }

    override fun getToolbarTitleRes(): Int = titleResId

    override fun shouldShowToolbar(): Boolean = showToolbar

    override fun getLeftButtonIcon(): Int = iconResId

    override fun getRightButtonIcon(): Int = menuResId

    override fun shouldShowBottomNav(): Boolean = false

    override fun shouldShowTabs(): Boolean = false

    override fun getLeftButtonAction(): (() -> Unit)? = null

    override fun getRightButtonAction(): (() -> Unit)? = null
}
