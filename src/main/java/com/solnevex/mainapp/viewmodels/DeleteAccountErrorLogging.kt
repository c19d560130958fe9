package com.solnevex.mainapp.viewmodels

import app.support.PrefsStore
import g.g.c.l.k.a
import java.text.SimpleDateFormat
import java.util.Date

internal class DeleteAccountErrorLogging(
        private val remotePrefs: PrefsStore,
        private val errorMsg: String,
        private val formatter: SimpleDateFormat,
        private val date: Date
): Function1<a, Unit> {
    /**
     * deleteTime is the date passed in at construction, not the time this runs.
     */
    override fun invoke(p1: a) {
        // If vaAccount is null, the template writes the text "null".
        p1.a("vaId", "${remotePrefs.vaAccount}")
        p1.a("errorMessage", errorMsg)
        val formattedTime = formatter.format(date)
        p1.a("deleteTime", formattedTime)
    }
}
