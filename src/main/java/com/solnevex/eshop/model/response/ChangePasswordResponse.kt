/*
 * Holds a password-change reply read from the JSON keys data, error_message and success, all of
 * them nullable.
 */
package com.solnevex.eshop.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePasswordResponse(
    @Json(name = "data")
    val `data`: Any?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
