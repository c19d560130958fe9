/*
 * Holds a response carrying checkout id, token and va_account strings that may be null, plus a
 * Profile that must be present.
 */
package com.solnevex.eshop.model.response

import com.solnevex.mainapp.models.Profile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteObject(
    @Json(name = "current_checkout_id")
    val currentCheckoutId: String?,
    @Json(name = "token")
    val token: String?,
    @Json(name = "va_account")
    val va_account: String?,
    @Json(name = "profile")
    val profile: Profile
)
