/*
 * Models one page of a paginated notifications response: the page's MessageComponent items plus
 * its page numbers, item range, counts and links to neighbouring pages.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null instead of
 * failing the parse.
 */
@JsonClass(generateAdapter = true)
data class NotificationsList(
    @Json(name = "current_page")
    val currentPage: Int?,
    @Json(name = "data")
    val `data`: List<MessageComponent>?,
    @Json(name = "first_page_url")
    val firstPageUrl: String?,
    @Json(name = "from")
    val from: Int?,
    @Json(name = "last_page")
    val lastPage: Int?,
    @Json(name = "last_page_url")
    val lastPageUrl: String?,
    @Json(name = "next_page_url")
    val nextPageUrl: String?,
    @Json(name = "path")
    val path: String?,
    @Json(name = "per_page")
    val perPage: Int?,
    @Json(name = "prev_page_url")
    val prevPageUrl: String?,
    @Json(name = "to")
    val to: Int?,
    @Json(name = "total")
    val total: Int?
)
