/*
 * Converts ErrorResponse to and from a JSON object with the keys data, error_message and success.
 * The constructor looks up one Moshi adapter per property and keeps them for every later call.
 * fromJson fills local variables key by key and builds the object at the end, while toJson writes
 * the three keys in a fixed order.
 */
package com.solnevex.mainapp.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorResponse>() {
    /**
     * The positions in this list are the indexes selectName returns, so the when branches in
     * fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "errorMessage")

    /**
     * The boxed Boolean class is used so the adapter can yield null, which a primitive boolean
     * cannot hold.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var `data`: Any? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"success":false,"extra":1}, the first name maps to index 2 and sets success,
            // extra is skipped, and data and errorMessage stay null.
            when (reader.selectName(options)) {
                0 -> `data` = nullableAnyAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so the reader is left just past this object for
        // whatever parse encloses it.
        reader.endObject()
        return ErrorResponse(
            `data` = `data`,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableAnyAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    /**
     * The capacity given to buildString only presizes the buffer; the resulting text does not
     * depend on it.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
        }
}
