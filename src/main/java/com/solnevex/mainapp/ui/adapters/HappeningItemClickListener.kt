/*
 * Handles a tap on a happening. One with an external URL opens that URL in the external browser
 * and, if it also has a title, logs a happening_press analytics event. One without a URL but with
 * content navigates to the web view page, which shows that content. One with neither does nothing.
 */
package com.solnevex.mainapp.ui.adapters

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.solnevex.mainapp.R
import com.solnevex.mainapp.models.Happening
import app.interceptor.HelperUtil2
import app.ui.listing.HappeningAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.hawk.Hawk
import timber.log.Timber

class HappeningItemClickListener(
    private val view: View,
    private val holder: HappeningAdapter.HappeningViewHolder,
    private val happening: Happening
) : Function1<View, Unit> {

    /**
     * The browser opens before the title check. A URL with no title only skips the tracking; the
     * content page is for happenings without a URL.
     */
    override fun invoke(it: View) {
        this.happening.externalUrl?.let { link ->
            HelperUtil2.openInExternalBrowser(link, holder.adapter.context)

            val context = this.view.context
            Firebase.analytics
            val sharedPreferences = context.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
            val vaId = sharedPreferences.getString("rPrefsVAAccount", "").toString()
            val localeLanguage = Hawk.get<String>("MP_LOCALE_LANGUAGE", "")
            // Any stored locale containing "en", such as "en_US", counts as English; anything
            // else, including the empty default, is reported as zh.
            val language = if (localeLanguage.contains("en")) "en" else "zh"

            // Without a title nothing is tracked
            this.happening.title?.let { title ->
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                // Collection is switched on for every tracked click, right before the event is
                // logged.
                firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                val bundle = Bundle()
                bundle.putString("happening_title", title)
                bundle.putString("link", link)
                // The checks run in order, so a link containing both "products" and "collection"
                // is typed products; any other link is logged and typed empty.
                val linkType = if (link.contains("products")) {
                    "products"
                } else if (link.contains("collection")) {
                    "collection"
                } else {
                    Timber.d(link)
                    "empty"
                }
                bundle.putString("link_type", linkType)
                bundle.putString("language", language)
                bundle.putString("vaId", vaId)
                firebaseAnalytics.logEvent("happening_press", bundle)
            }
            Unit // a linked happening never falls through to its content, title or not
        } ?: this.happening.content?.let {
            // isUrl false marks the content as not being a URL; the page title is the localized
            // happenings string.
            holder.adapter.navController.navigate(
                R.id.action_HomeFragment_to_WebViewFragment, bundleOf(
                    "isUrl" to false,
                    "content" to it,
                    "pageTitle" to this.view.context.getString(R.string.happenings)
                )
            )
        }
    }
}
