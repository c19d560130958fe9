/*
 * Holds a decoded menu reply; every field is nullable, so a reply missing data or success still
 * decodes.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.MenuItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuItemResponse(
    @Json(name = "data") val `data`: List<MenuItem>?,
    @Json(name = "error_message") val errorMessage: String?,
    @Json(name = "success") val success: Boolean?
)
