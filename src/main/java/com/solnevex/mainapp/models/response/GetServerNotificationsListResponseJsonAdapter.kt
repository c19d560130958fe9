/*
 * Parses and writes GetServerNotificationsListResponse, with the data value delegated to the Moshi
 * adapter for NotificationsList. Each instance holds its three delegate adapters from construction
 * onward and keeps no other state, so one instance can serve repeated calls. fromJson accepts keys
 * in any order, ignores unknown ones and leaves absent ones null. toJson emits data, error_message
 * and success in that order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.NotificationsList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetServerNotificationsListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetServerNotificationsListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullableNotificationsListAdapter: JsonAdapter<NotificationsList?> =
        moshi.adapter(NotificationsList::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "errorMessage")

    /**
     * Boolean::class.javaObjectType selects java.lang.Boolean rather than primitive boolean, which
     * is what lets success be null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun fromJson(reader: JsonReader): GetServerNotificationsListResponse {
        var `data`: NotificationsList? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        // beginObject fails unless the next token opens an object, so a top-level array or
        // primitive is rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> `data` = nullableNotificationsListAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader just past this object.
        reader.endObject()
        return GetServerNotificationsListResponse(
            `data` = `data`,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: GetServerNotificationsListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableNotificationsListAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("GetServerNotificationsListResponse").append(')')
        }
}
