/*
 * Holds a banner's title, image URL, description and external URL, each nullable and read from the
 * JSON key in its @Json annotation.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBanner (
        @Json(name = "title") val title: String?,
        @Json(name = "image_src") val imageUrl: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "external_url") val externalUrl: String?
)
