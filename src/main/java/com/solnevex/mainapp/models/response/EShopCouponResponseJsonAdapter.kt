/*
 * Converts EShopCouponResponse to and from JSON, where data is a required array of EShopCoupon and
 * the other two fields are optional. A parameterized List type lets Moshi build one list adapter
 * that decodes each element with the EShopCoupon adapter. fromJson rejects both a missing and a
 * null data key. Unknown keys are skipped, and a repeated key keeps its last value. toJson writes
 * data, error_message and success in that order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.EShopCoupon
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class EShopCouponResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EShopCouponResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")
    /**
     * An empty JSON array passes the checks below and yields an empty list, not an error.
     */
    private val dataAdapter: JsonAdapter<List<EShopCoupon>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            EShopCoupon::class.java), emptySet(), "data")
    private val errorMessageAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "errorMessage")
    private val successAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): EShopCouponResponse {
        reader.beginObject()
        var dataValue: List<EShopCoupon>? = null
        var errorMessageValue: Any? = null
        var successValue: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Null and absent data are reported separately: {"data":null} fails here with
                // unexpectedNull, while {} fails after the loop with missingProperty.
                0 -> dataValue = dataAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("data", "data", reader)
                1 -> errorMessageValue = errorMessageAdapter.fromJson(reader)
                2 -> successValue = successAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EShopCouponResponse(
            dataValue ?: throw Util.missingProperty("data", "data", reader),
            errorMessageValue,
            successValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: EShopCouponResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error_message")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.name("success")
        successAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    /**
     * The capacity argument only presizes the builder; the result is the description shown when
     * this adapter is printed.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("EShopCouponResponse").append(')')
    }
}
