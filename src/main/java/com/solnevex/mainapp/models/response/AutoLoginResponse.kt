/*
 * Holds a server reply envelope with an optional AutoLoginObject, an error message of any JSON
 * shape and a nullable success flag.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.AutoLoginObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoLoginResponse(
    @Json(name = "data")
    val `data`: AutoLoginObject?,
    @Json(name = "error_message")
    val errorMessage: Any?,
    @Json(name = "success")
    val success: Boolean?
)
