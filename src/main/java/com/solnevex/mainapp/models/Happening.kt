/*
 * Holds an item with a title, description, content, an external link and a thumbnail, with the
 * JSON thumbnail key landing in imageUrl.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Happening(
    @Json(name = "title")
    val title:String?,
    @Json(name = "thumbnail")
    val imageUrl:String?,
    @Json(name = "external_url")
    val externalUrl:String?,
    @Json(name = "description")
    val description:String?,
    @Json(name = "content")
    val content:String?
)
