/*
 * Converts ResetPasswordResponse to and from JSON. Both data and error_message go through one
 * untyped adapter, so either may hold a string, number, list or map. success goes through the
 * boolean adapter. Keys may arrive in any order, a key seen twice keeps its last value, and
 * unknown keys are skipped.
 */
package com.solnevex.eshop.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message",
        "success")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "data")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordResponse)"

    override fun fromJson(reader: JsonReader): ResetPasswordResponse {
        var `data`: Any? = null
        var errorMessage: Any? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> `data` = nullableAnyAdapter.fromJson(reader)
                // error_message is untyped here, so a message object and a plain string are both
                // accepted, and numbers come back as Double.
                1 -> errorMessage = nullableAnyAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResetPasswordResponse(
            `data` = `data`,
            errorMessage = errorMessage,
            success = success
        )
    }

    /**
     * Null values are written as the name plus null only when the writer serializes nulls;
     * otherwise Moshi drops both the name and the value.
     */
    override fun toJson(writer: JsonWriter, value_: ResetPasswordResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableAnyAdapter.toJson(writer, value_.`data`)
        writer.name("error_message")
        nullableAnyAdapter.toJson(writer, value_.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
