/*
 * Models a server reply holding untyped data, an optional error message and an optional success
 * flag.
 */
package com.solnevex.mainapp.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    @Json(name = "data")
    val `data`: Any?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
