package com.solnevex.eshop.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The body of POST members/otp: the member's email and the app that asks for the code.
 */
@JsonClass(generateAdapter = true)
class SendOTPEmailRequest {
    @Json(name = "email")
    var email: String? = null

    @Json(name = "app")
    var app: String? = null
}
