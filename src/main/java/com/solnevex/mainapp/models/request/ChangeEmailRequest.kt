/*
 * Holds the new email and current password, sent as new_email and password, both defaulting to
 * empty.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChangeEmailRequest{
    @Json(name = "new_email")
    var newEmail: String = ""

    @Json(name = "password")
    var password: String = ""
}
