package com.solnevex.mainapp.ui.activities

import android.os.Bundle
import app.support.AnalyticsLogger
import app.ui.ApiError
import java.util.Date

/**
 * The Firebase event LoginActivity sends when the server refuses a login: the email that was
 * tried, the error and the time (in the logger's day-month-year format).
 */
fun AnalyticsLogger.log_LoginApiFail(error: ApiError?, email: String) {
    val params = Bundle()
    params.putString("email", email)
    params.putString("error", error?.toString())
    params.putString("time", dateFormat.format(Date()))
    analytics.logEvent("LoginApiFail", params)
}
