/*
 * Reads and writes CommonServerResponse as a JSON object with keys data, error_message and
 * success. Field adapters are looked up once at construction. fromJson fills three local slots
 * while scanning the object, then builds the data class after the closing brace. A repeated key
 * overwrites the earlier value, an absent key leaves null, and unknown keys are skipped. Here data
 * takes any JSON value, while error_message is decoded as a string.
 */
package com.solnevex.mainapp.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommonServerResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommonServerResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")
    private val dataAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "data")
    private val errorMessageAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorMessage")
    /**
     * javaObjectType selects the boxed Boolean, whose Moshi adapter accepts JSON null; the
     * primitive boolean adapter would throw on it.
     */
    private val successAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): CommonServerResponse {
        reader.beginObject()
        var dataValue: Any? = null
        var errorMessageValue: String? = null
        var successValue: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dataValue = dataAdapter.fromJson(reader)
                1 -> errorMessageValue = errorMessageAdapter.fromJson(reader)
                2 -> successValue = successAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so the caller's reader is left just past this
        // object.
        reader.endObject()
        return CommonServerResponse(
            dataValue,
            errorMessageValue,
            successValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: CommonServerResponse?) {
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

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CommonServerResponse").append(')')
    }
}
