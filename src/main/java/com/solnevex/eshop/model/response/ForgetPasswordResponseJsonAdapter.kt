/*
 * Converts ForgetPasswordResponse to and from a JSON object with Moshi. fromJson starts every
 * field at null, reads each known key through the string or boolean adapter, and skips every other
 * key. An empty object {} therefore yields a response with all three fields null. toJson writes
 * activation_code, error_message and success in that order.
 */
package com.solnevex.eshop.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ForgetPasswordResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ForgetPasswordResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "activation_code",
            "error_message",
            "success")

    /**
     * One string adapter serves both activation_code and error_message. The last argument is a
     * label that Moshi uses when it reports a failed adapter lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "activation_code")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(ForgetPasswordResponse)"

    override fun fromJson(reader: JsonReader): ForgetPasswordResponse {
        var activationCode: String? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> activationCode = nullableStringAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                // A value that is not a boolean, such as the string "true", fails inside the
                // boolean adapter instead of being coerced.
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so that the reader leaves the object fully consumed for
        // any enclosing adapter.
        reader.endObject()
        return ForgetPasswordResponse(
            activation_code = activationCode,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForgetPasswordResponse?): Unit {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activation_code")
        nullableStringAdapter.toJson(writer, value_.activation_code)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value_.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
