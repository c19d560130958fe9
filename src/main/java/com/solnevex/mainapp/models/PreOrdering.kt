/*
 * Holds one item of the list carried by PreOrderingDataWrapper. It has title, thumbnail and
 * external URLs, content in two fields and an open_eshop integer, with price, description and date
 * kept as strings. All properties are nullable.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreOrdering(
    @Json(name = "title")
    val title: String?,
    @Json(name = "thumbnail_url")
    val thumbnailUrl: String?,
    @Json(name = "external_url")
    val externalUrl: String?,
    @Json(name = "content")
    val content: String?,
    @Json(name = "content_en")
    val content_en: String?,
    @Json(name = "open_eshop")
    val openEshop: Int?,
    @Json(name = "price")
    val price: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "date")
    val date: String?
)
