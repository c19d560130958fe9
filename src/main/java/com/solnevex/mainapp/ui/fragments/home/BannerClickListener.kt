/*
 * Handles a tap on a home banner: when the banner has an external URL it may log a Firebase
 * Analytics "mainbanner_press" event, then opens that URL in an external browser. The event is
 * logged only when the banner also has a title. Its parameters come from the banner, the locale
 * saved in Hawk and an account id read from the "mainAppPrefs" shared preferences.
 */
package com.solnevex.mainapp.ui.fragments.home

import android.content.Context
import android.os.Bundle
import android.view.View
import app.home.banner.BannerAdapter
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.models.HomeBanner
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.hawk.Hawk
import timber.log.Timber

internal class BannerClickListener(
        private val holder: BannerAdapter.BannerViewHolder,
        private val item: HomeBanner
): Function1<View, Unit> {
    override fun invoke(view: View) {

        // A null externalUrl makes the tap do nothing at all: no event is logged and no browser
        // opens.
        item.externalUrl?.let {
            val context = holder.adapter.context
            Firebase.analytics
            val prefs = context.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
            val vaAccount = "${prefs.getString("rPrefsVAAccount", "")}"

            val lan: String = Hawk.get("MP_LOCALE_LANGUAGE", "")
            // Any saved locale starting with "en", such as "en_US", maps to "en"; every other
            // value, including the empty default, maps to "zh".
            val language = if (lan.startsWith("en")) "en" else "zh"
            var linkType = "products"

            item.title?.let {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                firebaseAnalytics.setAnalyticsCollectionEnabled(true)

                val bundle = Bundle()
                bundle.putString("banner_name", it)
                bundle.putString("link", item.externalUrl)

                // The URL prefix picks link_type. Any URL not starting with "products" or
                // "collection" goes to Timber and is logged as "empty".
                if(item.externalUrl!!.startsWith("products")) {
                    linkType = "products"
                }else if(item.externalUrl!!.startsWith("collection")) {
                    linkType = "collection"
                }else {
                    Timber.d(item.externalUrl!!)
                    linkType = "empty"
                }

                bundle.putString("link_type", linkType)
                bundle.putString("language", language)
                bundle.putString("vaId", vaAccount)

                firebaseAnalytics.logEvent("mainbanner_press", bundle)
            }

            // This runs even without a title; here it is the external URL from the outer let.
            HelperUtil2.openInExternalBrowser(it, context)
        }
    }
}
