/*
 * Holds the optional page and content strings of a JSON object.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaticPage(
    @Json(name = "page") val page: String?,
    @Json(name = "content") val content: String?
)
