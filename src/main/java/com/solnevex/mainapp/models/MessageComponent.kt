/*
 * Holds one message as read from JSON, and all fields are nullable, so missing keys give null.
 * images_src becomes the list imageSrc and read is a Boolean flag. The button_text key keeps its
 * snake_case name as the property.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageComponent(
    @Json(name = "content")
    val content: String?,
    @Json(name = "external_url")
    val externalUrl: String?,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "images_src")
    val imageSrc: List<String>?,
    @Json(name = "link_related_id")
    val linkRelatedId: String?,
    @Json(name = "link_type")
    val linkType: String?,
    @Json(name = "publish_time")
    val publishTime: String?,
    @Json(name = "read")
    val read: Boolean?,
    @Json(name = "thumbnail_src")
    val thumbnailSrc: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "button_text")
    val button_text: String?
)
