/*
 * Models a reply whose data is a PageContent, with nullable error_message and success fields
 * mapped by the Json annotations.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.PageContent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetStaticPageResponse(
    @Json(name = "data")
    val `data`: PageContent?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
