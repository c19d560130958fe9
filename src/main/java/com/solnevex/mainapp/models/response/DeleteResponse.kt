/*
 * Holds a reply envelope with optional DeleteObject data, an error message of any JSON shape and a
 * success flag.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.eshop.model.response.DeleteObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteResponse(
    @Json(name = "data")
    val `data`: DeleteObject?,
    @Json(name = "error_message")
    val errorMessage: Any?,
    @Json(name = "success")
    val success: Boolean?
)
