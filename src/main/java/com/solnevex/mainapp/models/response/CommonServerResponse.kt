/*
 * Holds a reply envelope whose data may be any JSON value, plus a string error message and a
 * success flag.
 */
package com.solnevex.mainapp.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommonServerResponse(
    @Json(name = "data")
    val `data`: Any?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
