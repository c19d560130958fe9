/*
 * Holds the auto-login response fields, each nullable, with their JSON key names mapped through
 * Moshi annotations and read by a generated adapter.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoLoginObject(
    @Json(name = "current_checkout_id")
    val currentCheckoutId:String?,
    @Json(name = "token")
    val token:String?,
    @Json(name = "va_account")
    val va_account:String?
)
