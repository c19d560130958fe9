/*
 * Holds the new and current passwords, sent as new_password and password, both defaulting to
 * empty.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

class ChangePasswordRequest{
    @Json(name = "new_password")
    var newPassword: String = ""

    @Json(name = "password")
    var password: String = ""
}
