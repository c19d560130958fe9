/*
 * Holds a response whose data and error_message may each be any JSON value, with a nullable
 * success flag.
 */
package com.solnevex.eshop.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordResponse(
    @Json(name = "data")
    val `data`: Any?,
    @Json(name = "error_message")
    val errorMessage: Any?,
    @Json(name = "success")
    val success: Boolean?
)
