/*
 * Holds a checkout id, a token and va_account as nullable strings, plus a non-null Profile that
 * every instance must carry.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginObject(
        @Json(name = "current_checkout_id") val currentCheckoutId: String?,
        @Json(name = "token") val token: String?,
        @Json(name = "va_account") val va_account: String?,
        @Json(name = "profile") val profile: Profile
)
