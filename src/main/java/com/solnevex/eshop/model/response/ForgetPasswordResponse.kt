/*
 * Holds a nullable activation_code string, an error_message string and a success flag, read from
 * one JSON object.
 */
package com.solnevex.eshop.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgetPasswordResponse(
    @Json(name = "activation_code")
    val activation_code: String?,
    @Json(name = "error_message")
    val errorMessage: String?,
    @Json(name = "success")
    val success: Boolean?
)
