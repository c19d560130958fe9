/*
 * Shows a full-screen splash advertisement whose image comes from the ad's image URL, hiding the
 * image when that URL is empty. When the ad also has an external link, tapping the image closes
 * the dialog, opens the link in an external browser and logs a "splashad_press" analytics event.
 * That event carries the language, the stored account id, the link, the link type and the title.
 * The close button always just dismisses.
 */
package com.solnevex.mainapp.ui.components.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import app.interceptor.HelperUtil2
import app.perf.trace.PerfTrace
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.models.SplashAd
import com.solnevex.mainapp.ui.components.SquareWidthImageView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.hawk.Hawk

class SplashAdDialog(context: Context,
                     private val splashAd : SplashAd,
                     navController: NavController)
    : Dialog(context, R.style.FullScreenDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_splash_ad)
        setCanceledOnTouchOutside(false)
        val splashUrl = splashAd.imageSrc
        if (HelperUtil2.isNotEmpty(splashUrl)) {
            // The trace spans just the load-and-bind call.
            val trace = PerfTrace("SPLASH_AD")
            trace.start()
            HelperUtil2.glideWith(context).load(splashUrl).into(findViewById<ImageView>(R.id.ivSplashAd))
            trace.stop()
            val externalUrl = splashAd.externalUrl
            // Without an external link, the image gets no click handler and only the close button
            // works.
            if (externalUrl != null) {
                findViewById<ImageView>(R.id.ivSplashAd).setOnClickListenerSafely {
                    dismiss()
                    HelperUtil2.openInExternalBrowser(externalUrl, context)


                    Firebase.analytics
                    val rPrefs = context.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE)
                    // Falls back to an empty id when no account is stored.
                    val vaId = rPrefs.getString("rPrefsVAAccount", "").toString()
                    val localeLanguage = Hawk.get("MP_LOCALE_LANGUAGE", "")
                    // Any stored locale containing "en" maps to "en". Everything else, including
                    // the empty default, maps to "zh": for example, "en_US" gives "en" and "zh_TW"
                    // gives "zh".
                    val lang = when {
                        localeLanguage.contains("en") -> "en"
                        else -> "zh"
                    }

                    var linkType = "products"
                    var adTitle: String? = ""
                    // The title stays an empty string unless the ad's title passes the emptiness
                    // check.
                    if (HelperUtil2.isNotEmpty(splashAd.title)) {
                        adTitle = splashAd.title
                    }

                    val title = adTitle!!
                    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    // Collection is switched on again each time before the event is logged.
                    analytics.setAnalyticsCollectionEnabled(true)
                    val bundle = Bundle()
                    bundle.putString("language", lang)
                    bundle.putString("vaId", vaId)
                    bundle.putString("link", externalUrl)
                    // The checks run in order, so a link containing both words, such as
                    // ".../collection/products/1", is typed "products". The initial value is
                    // always overwritten.
                    if (externalUrl.contains("products")) {
                        linkType = "products"
                    }  else if (externalUrl.contains("collection")) {
                        linkType = "collection"
                    } else {
                        linkType = "empty"
                    }
                    bundle.putString("link_type", linkType)
                    bundle.putString("splashad_title", title)

                    analytics.logEvent("splashad_press", bundle)
                }
            }
        } else {
            findViewById<ImageView>(R.id.ivSplashAd).visibility = View.GONE
        }

        findViewById<SquareWidthImageView>(R.id.ivClose).setOnClickListenerSafely {
            dismiss()
        }

        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.colorTransparent)));
    }

}
