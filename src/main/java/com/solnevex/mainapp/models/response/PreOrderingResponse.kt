/*
 * Holds a decoded pre-ordering reply with a single nullable PreOrderingDataWrapper as data, plus a
 * nullable error message and success flag.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.PreOrderingDataWrapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreOrderingResponse(
    @Json(name = "data") val `data`: PreOrderingDataWrapper?,
    @Json(name = "error_message") val errorMessage: String?,
    @Json(name = "success") val success: Boolean?
)
