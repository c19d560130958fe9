/*
 * Holds one id and name pair, both nullable, which Moshi reads and writes through a dedicated
 * adapter class.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileOption(
    @Json(name = "id")
    val id: String?,
    @Json(name = "name")
    val name: String?
)
