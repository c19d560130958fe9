/*
 * Wraps one optional pageContent string read from the JSON key of the same name.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageContent(
    @Json(name = "pageContent")
    val pageContent: String?
)
