/*
 * Holds a splash ad, a list of banners and a list of happenings, each nullable, plus an isHidden
 * flag whose constructor default is false.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomepageDataLists(
        @Json(name = "splash_ad") val splashAd: SplashAd?,
        @Json(name = "banner_set") val bannerSet: List<HomeBanner?>?,
        @Json(name = "happenings") val happenings: List<Happening?>?,
        @Json(name = "is_hidden") val isHidden: Boolean? = false
)
