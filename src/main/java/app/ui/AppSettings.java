package app.ui;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.hawk.Hawk;

import app.interceptor.StringExtensions;
import app.support.PrefsStore;

public final class AppSettings {
    public FirebaseAnalytics analytics = g.g.c.j.b.a.a(g.g.c.w.a.a);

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
        // Only an "en" result gives "en"; every other language, including none stored, gives "zh".
        this.localeCode = !z.o.g_2.c(language, "en", false, 2) ? "zh" : "en";
    }

    // picks the category whose name the value contains
    public static final String matchCategory(AppSettings settings, String value) {
        String category;
        // Products is tested before collection, so a value passing both tests yields products;
        // anything else is logged and yields empty.
        if (z.o.g_2.c(value, settings.productsCategory, false, 2)) {
            category = settings.productsCategory;
        } else if (z.o.g_2.c(value, settings.collectionCategory, false, 2)) {
            category = settings.collectionCategory;
        } else {
            StringExtensions.log(value);
            category = settings.emptyCategory;
        }
        return category;
    }
}
