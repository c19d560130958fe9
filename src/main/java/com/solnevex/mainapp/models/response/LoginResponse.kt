package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.LoginObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    @Json(name = "data")
    val `data`: LoginObject?,
    @Json(name = "error_message")
    val errorMessage: Any?,
    @Json(name = "success")
    val success: Boolean?
)
