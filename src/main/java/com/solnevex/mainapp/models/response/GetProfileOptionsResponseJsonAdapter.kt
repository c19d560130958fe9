/*
 * Converts GetProfileOptionsResponse to and from JSON, handing the nested data object to Moshi's
 * adapter for ProfileOptionsGroup. Construction looks up the three property adapters once.
 * fromJson walks the object's keys, matches each against a fixed name list and stores the decoded
 * value in a local, then builds the response after the closing brace. toJson writes the same three
 * keys back in one fixed order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.ProfileOptionsGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetProfileOptionsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetProfileOptionsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullableProfileOptionsGroupAdapter: JsonAdapter<ProfileOptionsGroup?> =
        moshi.adapter(ProfileOptionsGroup::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "errorMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun fromJson(reader: JsonReader): GetProfileOptionsResponse {
        var `data`: ProfileOptionsGroup? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for {"data":null,"success":true} the first key gives index 0 and data
            // decodes to null, the second gives 2 and success becomes true, and errorMessage keeps
            // its initial null.
            when (reader.selectName(options)) {
                0 -> `data` = nullableProfileOptionsGroupAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well, or the next hasNext and selectName would
                    // start inside the unread value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetProfileOptionsResponse(
            `data` = `data`,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: GetProfileOptionsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableProfileOptionsGroupAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("GetProfileOptionsResponse").append(')')
        }
}
