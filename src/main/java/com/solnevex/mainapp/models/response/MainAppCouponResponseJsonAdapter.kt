/*
 * Converts coupon replies between JSON and MainAppCouponResponse. The field adapters are built
 * once from the given Moshi and reused on every call. fromJson reads keys in any order into local
 * variables, then requires that data was present and non-null before building the result. toJson
 * writes the three keys in a fixed order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.MainAppCoupon
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for the [MainAppCouponResponse] model.
 */
class MainAppCouponResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MainAppCouponResponse>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is data, 1 is error_message
     * and 2 is success.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    // Parse the data into a [List] of [MainAppCoupon] objects.
    private val dataAdapter: JsonAdapter<List<MainAppCoupon>> = moshi.adapter(Types.newParameterizedType(List::class.java, MainAppCoupon::class.java), emptySet(), "data")

    /**
     * Because this is typed as Any, error_message can hold a string, number, object or array
     * without failing the parse.
     */
    private val errorMessageAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "errorMessage")

    // Parse the `success` into a [Boolean] object.
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(MainAppCouponResponse)"

    override fun fromJson(reader: JsonReader): MainAppCouponResponse {
        reader.beginObject()
        var data: List<MainAppCoupon>? = null
        var errorMessage: Any? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped, so extra fields sent by the server never break
                    // decoding.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    // An explicit null for data fails here rather than later; a repeated data key
                    // simply overwrites the earlier list.
                    if (data == null) {
                        throw Util.unexpectedNull("data", "data", reader)
                    }
                }
                1 -> errorMessage = errorMessageAdapter.fromJson(reader)
                2 -> success = successAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A reply with no data key at all throws here, so {"success":false} fails even though
        // success was read.
        if (data == null) {
            throw Util.missingProperty("data", "data", reader)
        }
        return MainAppCouponResponse(
            data = data,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: MainAppCouponResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error_message")
        errorMessageAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        successAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
