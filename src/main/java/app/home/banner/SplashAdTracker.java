/*
 * Runnable that logs a splash-ad impression analytics event for one ad title, tagged with the
 * stored account id and a language code of "en" or "zh".
 */
package app.home.banner;

import android.content.Context;
import android.os.Bundle;

import app.support.PrefsStore;

import com.solnevex.mainapp.ui.fragments.home.HomeFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.orhanobut.hawk.Hawk;

import java.util.Objects;

public final class SplashAdTracker implements Runnable {
  public final HomeFragment fragment;
  public final String title;

  public SplashAdTracker(HomeFragment homeFragment, String title) {
    this.fragment = homeFragment;
    this.title = title;
  }

  @Override
  public final void run() {
    // requireContext throws if the fragment is no longer attached when this runs, so the runnable
    // should only be posted while the fragment is attached.
    Context context = this.fragment.requireContext();
    AnalyticsKt.getAnalytics(Firebase.INSTANCE);
    String vaAccount = String.valueOf(new PrefsStore(context, "mainAppPrefs").getVaAccount());
    String language = Hawk.get("MP_LOCALE_LANGUAGE", "");
    String languageCode = language.contains("en") ? "en" : "zh";
    Context analyticsContext = this.fragment.requireContext();
    // A null title throws NullPointerException here, before any event is logged.
    String adTitle = Objects.requireNonNull(this.title);
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(analyticsContext);
    analytics.setAnalyticsCollectionEnabled(true);
    Bundle bundle = new Bundle();
    bundle.putString("language", languageCode);
    bundle.putString("vaId", vaAccount);
    bundle.putString("splashad_title", adTitle);
    analytics.logEvent("splashad_impression", bundle);
  }
}
