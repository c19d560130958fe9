/*
 * One transaction history entry read from JSON; amount and datetime (key transaction_date_time)
 * are var and can be reassigned after parsing, unlike the other five fields.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryItem(
    @Json(name = "remarks")
    val remarks:String?,
    @Json(name = "amount")
    var amount:String?,
    @Json(name = "transaction_date_time")
    var datetime:String?,
    @Json(name = "location")
    val location:String?,
    @Json(name = "txn_type")
    val txnType:String?,
    @Json(name = "receipt")
    val receipt:String?,
    @Json(name = "name")
    val name:String?
)
