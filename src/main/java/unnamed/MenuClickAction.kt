/*
 * Runs one of seventeen menu actions when a view is clicked, chosen by caseIndex from 0 to 16; the
 * clicked view itself is never used. The receiver is cast to MenuFragment in every case, so any
 * other receiver type fails with ClassCastException. Cases 0 and 1 store a language code in Hawk
 * under MP_LOCALE_LANGUAGE, apply the matching Locale and restart at SplashActivity; cases 4, 11
 * and 14 read that key back. The other cases open static pages through
 * MenuFragment.openStaticPage, navigate, switch bottom-navigation tabs, share the store link or
 * open outside apps and pages. Any caseIndex outside 0 to 16 throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import app.interceptor.HelperUtil2
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.HelperUtil
import com.solnevex.mainapp.ui.activities.MainActivity
import com.solnevex.mainapp.ui.activities.SplashActivity
import com.solnevex.mainapp.ui.fragments.MenuFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import java.util.Locale

class MenuClickAction(
  val caseIndex: Int,
  val receiver: Any
) : (View) -> Unit {
  override fun invoke(it: View) {
    when (caseIndex) {
      0 -> {
        // requireContext throws IllegalStateException when the fragment is not attached, and it
        // runs before Hawk.put, so in that case nothing is stored and no restart happens.
        val context = (receiver as MenuFragment).requireContext()
        // The code stored here is what cases 4 and 11 read back later to choose between their two
        // links.
        Hawk.put("MP_LOCALE_LANGUAGE", "en")
        HelperUtil2.setLocaleForBothLingverAndAPI(context, Locale.ENGLISH)
        with((receiver as MenuFragment).requireContext()) {
          startActivity(Intent(this, SplashActivity::class.java).apply {
            // The task is cleared, so the app restarts from SplashActivity in the new language.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
          })
        }
      }
      1 -> {
        // Same sequence as case 0, but it stores "zh" and applies Locale.TRADITIONAL_CHINESE.
        val context = (receiver as MenuFragment).requireContext()
        Hawk.put("MP_LOCALE_LANGUAGE", "zh")
        HelperUtil2.setLocaleForBothLingverAndAPI(context, Locale.TRADITIONAL_CHINESE)
        with((receiver as MenuFragment).requireContext()) {
          startActivity(Intent(this, SplashActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
          })
        }
      }
      2 -> {
        MenuFragment.openStaticPage(
            (receiver as MenuFragment), "LoyaltyProgram", (receiver as MenuFragment).getString(
            R.string.menu_loyalty_program))
      }
      3 -> {
        MenuFragment.openStaticPage(
            (receiver as MenuFragment), "GiftCard", HelperUtil2.asHTML(
            (receiver as MenuFragment).getString(R.string.menu_gift_card)).toString())
      }
      4 -> {
        var url: String
        // The check uses contains rather than equality, so "en" or any code containing it selects
        // the first link, while "zh" or no stored language selects the second.
        val locale: String = Hawk.get("MP_LOCALE_LANGUAGE", "")
        if (locale.contains("en")) {
          url = "https://online.shop.example/blogs/happenings/store-locator"
        }
        else {
          url = "https://online.shop.example/zh/blogs/happenings/store-locator"
        }
        (receiver as MenuFragment).context?.let {
          HelperUtil2.openExternalWebUrl(it, url)
        }
      }
      5 -> {
        MenuFragment.openStaticPage(
            (receiver as MenuFragment), "InStoreServices", (receiver as MenuFragment).getString(
            R.string.menu_instore_services))
      }
      6 -> {
        // Any exception raised while building or starting the chooser is recorded to Crashlytics
        // and swallowed, so the click has no effect and does not crash.
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, (receiver as MenuFragment).getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.mainapp")
            (receiver as MenuFragment).startActivity(Intent.createChooser(shareIntent, (receiver as MenuFragment).getString(R.string.share_choose_app)))
            } catch(e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
      }
      7 -> {
        MenuFragment.openStaticPage(
            (receiver as MenuFragment), "FAQs", (receiver as MenuFragment).getString(R.string.menu_faqs))
      }
      8 -> (receiver as MenuFragment).findNavController().navigate(
          R.id.action_MenuFragment_to_TutorialFragment, null, null)
      9 -> {
        MenuFragment.openStaticPage(
            (receiver as MenuFragment), "Disclaimer", (receiver as MenuFragment).getString(
            R.string.menu_disclaimer))
      }
      10 -> {
        MenuFragment.openStaticPage(
            (receiver as MenuFragment), "PrivacyPolicy", (receiver as MenuFragment).getString(
            R.string.menu_privacy_policy))
      }
      11 -> {
        var url: String
        val locale: String = Hawk.get("MP_LOCALE_LANGUAGE", "")
        // Same language rule as case 4: a stored "en" picks this link, and anything else picks the
        // one below.
        if (locale.contains("en")) {
          url = "https://online.shop.example/pages/contact-us?lang=en"
        }
        else {
          url = "https://online.shop.example/pages/contact-us?lang=tw"
        }
        (receiver as MenuFragment).context?.let {
          HelperUtil2.openExternalWebUrl(it, url)
        }
      }
      12 -> {
        // activity is null when the fragment is detached, and then the type check below fails and
        // the click does nothing.
        val activity = (receiver as MenuFragment).activity

          // Switch the bottom navigation to the account tab
          if(activity is MainActivity) {
              activity.bottomNavigationView.selectedItemId = R.id.account
          }
      }
      13 -> {
          val activity = (receiver as MenuFragment).activity

          // Switch the bottom navigation to the e-coupon tab
          if(activity is MainActivity) {
              activity.bottomNavigationView.selectedItemId = R.id.ecoupon
          }
      }
      14 -> {
        val url =
            "https://reward-redemption.shop.example"
        val locale: String = Hawk.get("MP_LOCALE_LANGUAGE", "")
        val lang = if (locale.contains("en")) "en" else "zh"

        // requireActivity throws IllegalStateException if the fragment has no activity.
        with((receiver as MenuFragment).requireActivity()) {
            HelperUtil2.openInExternalBrowser(url, this)
          }
      }
      15 -> {
        val context = (receiver as MenuFragment).requireContext()

        // Asks for confirmation, then opens the eShop app
        HelperUtil.openCsEshopApp(context)
      }
      16 -> {
        val context = (receiver as MenuFragment).requireContext()

        // Asks for confirmation, then opens the Logon eShop app
        HelperUtil.openLogonEshopApp(context)
      }
      else -> throw NullPointerException()
    }
  }
}
