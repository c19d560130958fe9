/*
 * Holds a decoded profile reply: an optional Profile plus a nullable error message and success
 * flag.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.Profile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileResponse(
    @Json(name = "data") val `data`: Profile?,
    @Json(name = "error_message") val errorMessage: String?,
    @Json(name = "success") val success: Boolean?
)
