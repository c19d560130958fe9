/*
 * Holds settings read once at construction: a preferences store named mainAppPrefs, a device id
 * taken from it, a two-value locale code and a Firebase Analytics handle; matchCategory maps a
 * string to one of three fixed category names.
 */
package app.ui;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.orhanobut.hawk.Hawk;

import app.support.PrefsStore;

import kotlin.text.StringsKt;

import timber.log.Timber;

public final class AppSettings {
    public FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);

    public final String collectionCategory = "collection";
    public final String deviceId;
    public final String emptyCategory = "empty";
    public final String localeCode;
    public final PrefsStore preferences;
    public final String productsCategory = "products";

    public AppSettings(Context context) {
        this.preferences = new PrefsStore(context, "mainAppPrefs");
        this.deviceId = String.valueOf(this.preferences.getVaAccount());
        String language = Hawk.get("MP_LOCALE_LANGUAGE", "");
        // Case-sensitive substring test: "en_US" gives "en", while "zh_TW" or any value lacking
        // lowercase "en" gives "zh".
        this.localeCode = !StringsKt.contains(language, "en", false) ? "zh" : "en";
    }

    // picks the category whose name the value contains
    public static final String matchCategory(AppSettings settings, String value) {
        String category;
        // Products is tested first, so "products/collection" returns "products"; matching is
        // case-sensitive, so "Products" falls through to empty and is logged.
        if (StringsKt.contains(value, settings.productsCategory, false)) {
            category = settings.productsCategory;
        } else if (StringsKt.contains(value, settings.collectionCategory, false)) {
            category = settings.collectionCategory;
        } else {
            Timber.d(value);
            category = settings.emptyCategory;
        }
        return category;
    }
}
