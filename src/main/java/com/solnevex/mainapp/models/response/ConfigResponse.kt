/*
 * Holds a reply whose data is required and non-null, while its string error message and success
 * flag may be null.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.ConfigDataLists
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResponse(
    @Json(name = "data")
    val `data`: ConfigDataLists,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
