package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.HomepageDataLists
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomepageResponse(
    @Json(name = "data")
    val `data`: HomepageDataLists,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
