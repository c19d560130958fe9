/*
 * Models a reply carrying one MessageComponent under data, with an optional error_message string
 * and success flag; every property is nullable.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.MessageComponent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetOneNotificationResponse(
    @Json(name = "data")
    val `data`: MessageComponent?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
