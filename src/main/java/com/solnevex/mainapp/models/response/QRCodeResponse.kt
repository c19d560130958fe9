package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.QRCode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Contains the top-level JSON response that carries a [QRCode]. */
@JsonClass(generateAdapter = true)
data class QRCodeResponse(
    @Json(name = "data") val `data`: QRCode?,
    @Json(name = "error_message") val errorMessage: String?,
    @Json(name = "success") val success: Boolean?
)
