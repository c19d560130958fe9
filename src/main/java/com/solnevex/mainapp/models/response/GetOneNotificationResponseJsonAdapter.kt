/*
 * Reads and writes GetOneNotificationResponse as a JSON object, delegating the data value to the
 * Moshi adapter for MessageComponent and the other two values to the string and boxed Boolean
 * adapters. All three delegate adapters are resolved once in the constructor and reused by
 * fromJson and toJson. Reading accepts keys in any order and ignores extra keys; writing emits
 * data, error_message and success in that order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.MessageComponent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetOneNotificationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetOneNotificationResponse>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullableMessageComponentAdapter: JsonAdapter<MessageComponent?> =
        moshi.adapter(MessageComponent::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "errorMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun fromJson(reader: JsonReader): GetOneNotificationResponse {
        var `data`: MessageComponent? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch reassigns its variable, so if a key appears twice the later value wins;
            // a key that never appears leaves its property null.
            when (reader.selectName(options)) {
                0 -> `data` = nullableMessageComponentAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetOneNotificationResponse(
            `data` = `data`,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: GetOneNotificationResponse?) {
        // A null argument throws before anything is written, so the writer is left untouched.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableMessageComponentAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("GetOneNotificationResponse").append(')')
        }
}
