/*
 * Describes a discount coupon parsed from JSON, with every field nullable and balance falling back
 * to 0 when its key is absent.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EShopCoupon (
    @Json(name = "discount_code")
    val discountCode:String?,
    @Json(name = "title")
    val title:String?,
    @Json(name = "description")
    val description:String?,
    @Json(name = "valid_to")
    val validTo:String?,
    @Json(name = "tnc")
    val termsOfUse:String?,
    @Json(name = "balance")
    val balance:Int?=0
)
