/*
 * Holds one coupon as read from JSON, with each property tied to its wire key by @Json. Every
 * property is nullable with no default, so a missing key gives null. The key soon_to_expired feeds
 * soonToExpire.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainAppCoupon(
    @Json(name = "card_seq_no")
    val cardSeqNo: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "balance")
    val balance: Int?,
    @Json(name = "count")
    val count: Int?,
    @Json(name = "valid_start_date")
    val validStartDate: String?,
    @Json(name = "valid_end_date")
    val validEndDate: String?,
    @Json(name = "ent_expiry_date")
    val entExpiryDate: String?,
    @Json(name = "terms")
    val terms: String?,
    @Json(name = "image")
    val image: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "soon_to_expired")
    val soonToExpire: Boolean?
)
