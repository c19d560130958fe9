/*
 * Models a reply whose data is a ProfileOptionsGroup, alongside an optional error_message string
 * and success flag, each allowed to be null.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.ProfileOptionsGroup
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetProfileOptionsResponse(
    @Json(name = "data")
    val `data`: ProfileOptionsGroup?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
