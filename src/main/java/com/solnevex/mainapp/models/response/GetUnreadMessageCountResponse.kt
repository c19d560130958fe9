package com.solnevex.mainapp.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetUnreadMessageCountResponse(
    @Json(name = "data")
    val `data`: Int?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
