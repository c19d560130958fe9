/*
 * Models one page of a paginated response whose items are PreOrdering entries, along with page
 * numbers, item range, totals and links to neighbouring pages.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A plain class rather than a data class, so it has no generated equals, hashCode, toString or
 * copy. Unlike NotificationsList, perPage here is a String?.
 */
@JsonClass(generateAdapter = true)
class PreOrderingDataWrapper(
    @Json(name = "current_page")
    val currentPage: Int?,
    @Json(name = "data")
    val `data`: List<PreOrdering>?,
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
    val perPage: String?,
    @Json(name = "prev_page_url")
    val prevPageUrl: String?,
    @Json(name = "to")
    val to: Int?,
    @Json(name = "total")
    val total: Int?
)
