/*
 * Models a reply carrying a NotificationsList under data, plus error_message and success; all
 * three are nullable, so absent keys become null.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.NotificationsList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetServerNotificationsListResponse(
    @Json(name = "data")
    val `data`: NotificationsList?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
