/*
 * Holds an update reply whose data and error message have no fixed type, and only the success flag
 * is typed.
 */
package com.solnevex.mainapp.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProfileResponse(

        @Json(name = "data")
        val data: Any?,
        @Json(name = "error_message")
        val errorMessage: Any?,
        @Json(name = "success")
        val success: Boolean?)
