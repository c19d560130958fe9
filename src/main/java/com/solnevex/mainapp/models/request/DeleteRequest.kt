/*
 * Carries only the password, sent as the JSON key password and empty by default.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

class DeleteRequest{
    @Json(name = "password")
    var password: String = ""
}
