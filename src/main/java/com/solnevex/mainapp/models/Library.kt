/*
 * Holds a nullable title, thumbnail and external URL, each read from its @Json key.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Library (
    @Json(name = "title") val title: String?,
    @Json(name = "thumbnail") val thumbnail: String?,
    @Json(name = "external_url") val externalUrl: String?
)
