/*
 * Converts pre-ordering replies between JSON and PreOrderingResponse. Here data is one nested
 * object, handed whole to the PreOrderingDataWrapper adapter, which reads its entire value from
 * the reader. Missing keys leave their fields null, and unknown keys are skipped.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.PreOrderingDataWrapper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PreOrderingResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PreOrderingResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    // Parse the `data`, into a [PreOrderingDataWrapper] object.
    private val dataAdapter: JsonAdapter<PreOrderingDataWrapper> = moshi.adapter(PreOrderingDataWrapper::class.java, emptySet(), "data")

    // Parse the `errorMessage` into a [String] object.
    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    // Parse the `success` into a [Boolean] object.
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(PreOrderingResponse)"

    override fun fromJson(reader: JsonReader): PreOrderingResponse {
        // beginObject throws if the top-level value is not a JSON object, for example an array or
        // null.
        reader.beginObject()
        var data: PreOrderingDataWrapper? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // skipName alone would leave the value unread; skipValue also skips nested
                    // objects or arrays, so the next hasNext sees a key.
                    reader.skipValue()
                }
                // If data appears twice, the later value replaces the earlier one.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> errorMessage = errorMessageAdapter.fromJson(reader)
                2 -> success = successAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PreOrderingResponse(
            data = data,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: PreOrderingResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written as data, error_message and success, whatever order they were read in.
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
