/*
 * Holds the login credentials, sent as the JSON keys password and username, both defaulting to
 * empty.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LoginRequest{
    @Json(name = "password")
    var password: String = ""

    @Json(name = "username")
    var username: String = ""
}
