package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.Library
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LibraryResponse(
    @Json(name = "data")
    val `data`: List<Library>?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
