/*
 * Holds a decoded reply whose data is a list of ProfileOption items, together with an error
 * message and a success flag, each possibly absent.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.ProfileOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SingleTypeProfileOptionsResponse(

        @Json(name = "data")
        val data: List<ProfileOption>?,
        @Json(name = "error_message")
        val errorMessage: String?,
        @Json(name = "success")
        val success: Boolean?)
