/*
 * Holds five fields read from JSON keys of the same names; server_time and va_account_number have
 * non-null types, so the adapter requires both.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QRCode(
    @Json(name = "qrcode") var qrcode: String?,
    @Json(name = "expiry_date") var expiry_date: String?,
    @Json(name = "logging") var logging: String?,
    @Json(name = "server_time") var server_time: Int,
    @Json(name = "va_account_number") var va_account_number: String
)
