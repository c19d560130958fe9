/*
 * Holds a reply whose data is a required list of EShopCoupon, with an optional error message and
 * success flag.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.EShopCoupon
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EShopCouponResponse(
    @Json(name = "data")
    val `data`: List<EShopCoupon>,
    @Json(name = "error_message")
    val errorMessage: Any?,
    @Json(name = "success")
    val success: Boolean?
)
