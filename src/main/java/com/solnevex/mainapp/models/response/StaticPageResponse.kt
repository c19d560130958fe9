/*
 * Holds a decoded reply carrying one StaticPage as data, plus an error message and a success flag,
 * and every field may be null.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.StaticPage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaticPageResponse(

        @Json(name = "data")
        val data: StaticPage?,
        @Json(name = "error_message")
        val errorMessage: String?,
        @Json(name = "success")
        val success: Boolean?)
