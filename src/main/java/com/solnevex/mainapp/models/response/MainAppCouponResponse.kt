/*
 * Holds a decoded coupon reply: a non-null coupon list, an error message of any JSON shape and an
 * optional success flag.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.MainAppCoupon
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MainAppCouponResponse(
    @Json(name = "data") val data: List<MainAppCoupon>,
    @Json(name = "error_message") val errorMessage: Any?,
    @Json(name = "success") val success: Boolean?
)
