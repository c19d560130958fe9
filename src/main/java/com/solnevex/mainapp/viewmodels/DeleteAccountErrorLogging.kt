/*
 * Fills a Crashlytics custom-key builder with three keys: vaId from the prefs store, errorMessage
 * as given, and deleteTime, which is the given date rendered by the given formatter at the moment
 * invoke runs.
 */
package com.solnevex.mainapp.viewmodels

import app.support.PrefsStore
import com.google.firebase.crashlytics.ktx.KeyValueBuilder
import java.text.SimpleDateFormat
import java.util.Date

internal class DeleteAccountErrorLogging(
        private val remotePrefs: PrefsStore,
        private val errorMsg: String,
        private val formatter: SimpleDateFormat,
        private val date: Date
): Function1<KeyValueBuilder, Unit> {
    override fun invoke(builder: KeyValueBuilder) {
        builder.key("vaId", "${remotePrefs.vaAccount}")
        builder.key("errorMessage", errorMsg)
        val formattedTime = formatter.format(date)
        builder.key("deleteTime", formattedTime)
    }
}
