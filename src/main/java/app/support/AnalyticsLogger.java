/*
 * Holds a Firebase Analytics handle, a day-month-year formatter with 24-hour time, and the moment
 * the object was built. The constructor fills all three and also requests the Crashlytics
 * instance. No other member reads or changes them.
 */
package app.support;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.ktx.Firebase;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AnalyticsLogger
{

    public final FirebaseAnalytics analytics;

    public final SimpleDateFormat dateFormat;

    public final Date startTime;

    public AnalyticsLogger() {
        // the Crashlytics instance is requested but not kept
        FirebaseCrashlytics.getInstance();
        this.analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        startTime = new Date(System.currentTimeMillis());
    }
}
