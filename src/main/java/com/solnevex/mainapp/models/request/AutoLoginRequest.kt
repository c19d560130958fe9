/*
 * Holds the two string fields sent under the JSON keys source and token, both defaulting to empty.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AutoLoginRequest{
    @Json(name = "source")
    var source: String = ""

    @Json(name = "token")
    var token: String = ""
}
