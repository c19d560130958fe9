/*
 * On each banner page selection, copies the selected banner's title and description into the
 * fragment's text views and restarts the fragment's rotation timer. It then logs a swipe analytics
 * event that names the page swiped from and the page reached, with the stored account id and a
 * language code. The fragment's pageIndex carries the previous position from one call to the next:
 * it is read to find the swipe direction, then overwritten. An impression is also recorded for a
 * banner that has a title. An empty list makes the callback do nothing.
 */
package app.home.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.interceptor.HelperUtil2;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.models.HomeBanner;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public final class BannerPageListener extends ViewPager2.OnPageChangeCallback {

  public final List banners;
  public final HomeFragment fragment;

  @Override
  public void onPageSelected(int newPos) {
    HomeFragment fragment = this.fragment;
    List list = this.banners;
    Objects.requireNonNull(fragment);
    // This guard also keeps the list.get calls below from running on an empty list.
    if (!HelperUtil2.isEmpty(list)) {
      TextView titleView = (TextView) fragment.requireView().findViewById(R.id.tvBannerTitle);
      HomeBanner banner = (HomeBanner) list.get(newPos);
      titleView.setText(banner != null ? banner.getTitle() : null);
      TextView descView = (TextView) fragment.requireView().findViewById(R.id.tvBannerDesc);
      HomeBanner descBanner = (HomeBanner) list.get(newPos);
      descView.setText(descBanner != null ? descBanner.getDescription() : null);
      fragment.scheduleBannerRotation();
      // pageIndex still holds the value from the previous call here. For example, with pageIndex
      // 2, moving to 3 is forward and the origin is index 2, while moving to 1 is backward and the
      // origin is also index 2.
      boolean forward = newPos > fragment.pageIndex;
      HomeBanner currentBanner = (HomeBanner) list.get(newPos);
      String destinationBannerName = currentBanner != null ? currentBanner.getTitle() : null;
      // Title of the banner the swipe started from
      Object originalBannerName = null;
      if (!forward) {
        // When the swipe goes backward, the origin is taken to be the page to the right. On the
        // last page there is no such page.
        int nextPos = newPos + 1;
        if (nextPos >= list.size()) {
          originalBannerName = Unit.INSTANCE;
        } else {
          HomeBanner nextBanner = (HomeBanner) list.get(nextPos);
          if (nextBanner != null) {
            originalBannerName = nextBanner.getTitle();
          }
        }
      } else {
        int previousPos = newPos - 1;
        if (previousPos < 0) {
          originalBannerName = Unit.INSTANCE;
        } else {
          HomeBanner previousBanner = (HomeBanner) list.get(previousPos);
          if (previousBanner != null) {
            originalBannerName = previousBanner.getTitle();
          }
        }
      }
      Context context = fragment.requireContext();
      AnalyticsKt.getAnalytics(Firebase.INSTANCE);
      SharedPreferences sharedPreferences = context.getSharedPreferences("mainAppPrefs", Context.MODE_PRIVATE);
      sharedPreferences.edit();
      // An account that was never stored becomes the empty string.
      String vaAccount = String.valueOf(sharedPreferences.getString("rPrefsVAAccount", ""));
      String language = Hawk.get("MP_LOCALE_LANGUAGE", "");
      // Any stored locale containing "en" maps to "en"; every other value, including the empty
      // default, maps to "zh".
      String languageCode = language.contains("en") ? "en" : "zh";
      Context analyticsContext = fragment.requireContext();
      // A null title is passed through String.valueOf, so it is logged as the text "null".
      String destinationTitle = String.valueOf(destinationBannerName);
      String currentTitle = String.valueOf(originalBannerName);
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(analyticsContext);
      analytics.setAnalyticsCollectionEnabled(true);
      Bundle bundle = new Bundle();
      bundle.putString("original_banner_name", currentTitle);
      bundle.putString("destination_banner_name", destinationTitle);
      bundle.putString("language", languageCode);
      bundle.putString("vaId", vaAccount);
      analytics.logEvent("mainbanner_swipe", bundle);
      // This write must come after the direction check above so that the check compares against
      // the previous call's value.
      fragment.pageIndex = HelperUtil2.isNotEmpty(newPos) ? newPos == 0 ? newPos : newPos - 1 : newPos;
      HomeBanner shownBanner = (HomeBanner) list.get(newPos);
      // An impression is skipped for a null banner or one without a title.
      if (!(shownBanner == null || shownBanner.getTitle() == null)) {
        fragment.logBannerImpression(shownBanner.getTitle());
      }
    }
  }

  public BannerPageListener(HomeFragment homeFragment, List list) {
    super();
    this.fragment = homeFragment;
    this.banners = list;
  }
}
