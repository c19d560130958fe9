package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.HistoryItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryResponse(
    @Json(name = "data")
    val `data`: List<HistoryItem>?,
    @Json(name = "error_message")
    val errorMessage: Any?,
    @Json(name = "success")
    val success: Boolean?
)
