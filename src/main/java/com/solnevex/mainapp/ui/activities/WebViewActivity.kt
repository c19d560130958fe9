/*
 * Shows either a remote page or an HTML string in a WebView, chosen by the intent extras
 * ARG_IS_URL, ARG_PAGE_TITLE and ARG_CONTENT. onCreate sets up the toolbar back button and hides
 * the tabs. onResume reads the extras and loads the content, so it reloads every time the activity
 * resumes. The back key walks the WebView's history before it leaves the screen.
 */
package com.solnevex.mainapp.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog
import com.google.android.material.tabs.TabLayout

class WebViewActivity : Activity() {

    var isUrl: Boolean? = null
    var pageTitle: String? = null
    var content: String? = null
    private val loadingDialog by lazy { LoadingDialog(this@WebViewActivity, tag = WebViewActivity::class.simpleName.toString()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<SquareWidthImageView>(R.id.btnToolbarLeft).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.btn_back)
            setOnClickListenerSafely {
                finish()
            }
        }
        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        intent.apply {
            // A missing ARG_IS_URL defaults to false, so the content is then treated as HTML.
            isUrl = getBooleanExtra("ARG_IS_URL", false)
            pageTitle = getStringExtra("ARG_PAGE_TITLE")
            content = getStringExtra("ARG_CONTENT")
        }
        // A null title leaves the toolbar as laid out. An empty title swaps the text for the icon.
        pageTitle?.let {

            if (HelperUtil2.isEmpty(it)) {
                findViewById<TextView>(R.id.toolbar_title).visibility = View.GONE
                findViewById<ImageView>(R.id.toolbar_icon).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.toolbar_title).text = it
                findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_icon).visibility = View.GONE
            }

        }
        content?.let {
            if (isUrl == true) {
                // The dialog is shown before loading and handed to configureCommonWebView together
                // with the WebView.
                loadingDialog.show()
                HelperUtil.configureCommonWebView(
                    findViewById<WebView>(R.id.webView),
                    this@WebViewActivity,
                    loadingDialog
                )
                findViewById<WebView>(R.id.webView).loadUrl(it)
            } else
                findViewById<WebView>(R.id.webView).apply {
                    // The content string is rendered as HTML, with null and 0 passed as the
                    // helper's remaining arguments.
                    HelperUtil.loadHtmlContent(
                        this,
                        this@WebViewActivity,
                        it, null, 0
                    )
                }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key while history remains. Otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
