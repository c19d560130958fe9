/*
 * Carries a nullable build number and a nullable server time, both ints read from JSON by Moshi.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigDataLists (
    @Json(name = "build_number")
    val buildNumber:Int?,
    @Json(name = "server_time")
    val serverTime:Int?
)
