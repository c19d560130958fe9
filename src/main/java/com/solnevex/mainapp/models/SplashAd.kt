/*
 * Holds three optional strings read from the image_src, external_url and title keys.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SplashAd(
    @Json(name = "image_src") val imageSrc: String?,
    @Json(name = "external_url") val externalUrl: String?,
    @Json(name = "title") val title: String?
)
