/*
 * Reads and writes StaticPageResponse as a JSON object through Moshi. The nested page, the message
 * and the flag each have their own adapter, obtained when this adapter is built. fromJson loops
 * over the keys and collects values into locals that default to null. It skips unmatched keys
 * along with their values, and it builds the response once the object closes.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.StaticPage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StaticPageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StaticPageResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    /**
     * The page object is decoded by whatever adapter Moshi holds for StaticPage, not by code in
     * this class.
     */
    private val nullableStaticPageAdapter: JsonAdapter<StaticPage?> = moshi.adapter(StaticPage::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): StaticPageResponse {
        var data: StaticPage? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableStaticPageAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace and leaves the reader just past this object, ready
        // for the caller.
        reader.endObject()
        return StaticPageResponse(
                data = data,
                errorMessage = errorMessage,
                success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: StaticPageResponse?) {
        // A null value throws IllegalArgumentException here, and null responses are handled only
        // when this adapter is wrapped with nullSafe.
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("data")
        nullableStaticPageAdapter.toJson(writer, value.data)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StaticPageResponse)"
    }
}
