/*
 * Shows a coupon's details and terms of use, built from string and boolean fragment arguments.
 * When "main_coupon" is "main", it fills the image, title, remaining count, an HTML description,
 * an optional expiry badge and the valid date. Otherwise it hides those detail views. In both
 * cases the terms are read. The description and the terms are each wrapped in the same HTML shell
 * and loaded into a WebView, but only when a tag-or-entity regex finds markup. onCreate logs an
 * analytics screen-view event.
 */
package com.solnevex.mainapp.ui.fragments

import android.os.Bundle
import android.view.View
import app.ui.ExternalLinkWebViewClient
import app.ui.hilt.CouponTermFragmentBase
import com.bumptech.glide.Glide
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.android.synthetic.main.fragment_coupon_terms_of_use.*

class CouponTermFragment(content: String = "") :
    CouponTermFragmentBase(R.layout.fragment_coupon_terms_of_use) {

    override fun getToolbarTitleRes(): Int = R.string.agreement_terms_of_use

    override fun getLeftButtonIcon(): Int = R.drawable.btn_back
    override fun getLeftButtonAction(): (() -> Unit)? = null
    override fun getRightButtonIcon(): Int = -1
    override fun getRightButtonAction(): (() -> Unit)? = null
    override fun shouldShowToolbar(): Boolean = true
    override fun shouldShowTabs(): Boolean = false
    override fun shouldShowBottomNav(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both start hidden. The expiry badge is shown again only for main coupons whose flag is
        // set, and tvContent is never shown again.
        tvContent.visibility = View.GONE
        tvSoonToExpire.visibility = View.GONE
        // This is null when there are no arguments, so a missing bundle or any other value takes
        // the else branch.
        val forCoupon = arguments?.getString("main_coupon", "")
        if (forCoupon != null && forCoupon == "main") {
            Glide.with(requireContext())
                .load(arguments?.getString("image", "")?.takeIf { it.isNotEmpty() } ?: "")
                .into(ivImage)
            tvTitle.text =
                arguments?.getString("name", "")?.takeIf { it.isNotEmpty() } ?: ""
            // Balance "3" gives "3", a space, then the coupon_pcs string. A missing balance leaves
            // the text starting with a space.
            tvRemainCount.text =
                "${arguments?.getString("balance", "")?.takeIf { it.isNotEmpty() } ?: ""} ${context?.getString(
                    R.string.coupon_pcs
                ) ?: ""}"

            // Detects HTML tags or entities in the text
            val isTagged =
                "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>.*\\</\\w+\\>|\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>|&[a-zA-Z][a-zA-Z0-9]+;".toRegex(
                    RegexOption.DOT_MATCHES_ALL
                )
            // The description is only shown when it holds a tag or an entity. For example "a &amp;
            // b" matches, while plain "a < b" does not and hides the view.
            if (isTagged.containsMatchIn(getDescription())) {
                val description = getDescription().replace("\n", "")
                // The shell removes paragraph margins, caps image and iframe width at the page
                // width and sets a 100px minimum body height.
                val headerPage =
                    "<html><meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0;  minimum-scale=1.0; maximum-scale=1.0; user-scalable=0\"><style>p{margin: 0; padding: 0;} html{height: 100%;} body{min-height: 100px;} iframe{max-width:100% !important;} img{max-width: 100%;}</style>\n<body>"
                val footerPage = "</body></html>"
                val page = headerPage + description + footerPage
                val dataPage = page.replace("\\n".toRegex(), "")
                tvDescription.apply {
                    // Scale 1 with a wide viewport and overview mode makes the WebView open zoomed
                    // out to the page width.
                    setInitialScale(1)
                    isVerticalScrollBarEnabled = true
                    settings.javaScriptEnabled = true
                    settings.useWideViewPort = true
                    settings.loadWithOverviewMode = true
                    // Navigation from links in the loaded page goes through
                    // ExternalLinkWebViewClient.
                    webViewClient = ExternalLinkWebViewClient(this@CouponTermFragment.context)
                }
                tvDescription.loadDataWithBaseURL("", dataPage, "text/html", "utf-8", "")
            } else {
                tvDescription.visibility = View.GONE
            }

            // A missing key or missing arguments both give false, so the badge stays hidden.
            if (arguments?.getBoolean("soon_to_expired", false) ?: false) {
                tvSoonToExpire.visibility = View.VISIBLE
            }
            // A missing expiry date sends an empty string into normalizeDate. The date is read
            // with day before month.
            tvValidDate.text = HelperUtil.parseDateString(
                HelperUtil.normalizeDate(arguments?.getString("entExpiry_date", "") ?: ""),
                isDdMm = true
            ) {}
        } else {
            // These detail views are hidden without being filled. The description WebView is never
            // loaded in this branch.
            validLineBottom.visibility = View.GONE
            validLineTop.visibility = View.GONE
            ivImage.visibility = View.GONE
            tvTitle.visibility = View.GONE
            tvDescription.visibility = View.GONE
            llRemain.visibility = View.GONE
            clValid.visibility = View.GONE
        }
        // This runs for both coupon kinds, so the terms block does not depend on main_coupon.
        val isTaggedTerms =
            "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>.*\\</\\w+\\>|\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>|&[a-zA-Z][a-zA-Z0-9]+;".toRegex(
                RegexOption.DOT_MATCHES_ALL
            )
        // There is no else branch: when the terms hold no markup, wvTerms keeps its layout
        // visibility and loads nothing.
        if (isTaggedTerms.containsMatchIn(getTermsOfUse())) {
            val description = getTermsOfUse()
            // Unlike the description header, this one has no newline after the style block.
            // Newlines in the terms are removed only by the page-wide pass below.
            val headerPage =
                "<html><meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0;  minimum-scale=1.0; maximum-scale=1.0; user-scalable=0\"><style>p{margin: 0; padding: 0;} html{height: 100%;} body{min-height: 100px;} iframe{max-width:100% !important;} img{max-width: 100%;}</style><body>"
            val footerPage = "</body></html>"
            val page = headerPage + description + footerPage
            val dataPage = page.replace("\\n".toRegex(), "")
            wvTerms.apply {
                setInitialScale(1)
                isVerticalScrollBarEnabled = true
                settings.javaScriptEnabled = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                webViewClient = ExternalLinkWebViewClient(this@CouponTermFragment.context)
            }
            wvTerms.loadDataWithBaseURL("", dataPage, "text/html", "utf-8", "")
        }
    }

    // This returns the stored string, or "" when the arguments or the key are missing. The isEmpty
    // branch gives "" either way. Each call reads the arguments again, and onViewCreated calls it
    // twice.
    fun getDescription() = this.arguments?.getString("description", "")?.let {
        if (it.isEmpty()) {
            ""
        } else it
    } ?: ""

    // This works like getDescription, for the "terms_of_use" key.
    fun getTermsOfUse() = this.arguments?.getString("terms_of_use", "")?.let {
        if (it.isEmpty()) {
            ""
        } else it
    } ?: ""

    // The event is logged on each creation, including recreation after a configuration change. The
    // screen class is the simple class name, "CouponTermFragment".
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "E-coupon page")
        bundle.putString(
            FirebaseAnalytics.Param.SCREEN_CLASS,
            CouponTermFragment::class.simpleName.toString()
        )
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

}
