/*
 * Reads and writes GetStaticPageResponse as a three-key JSON object whose data value is decoded by
 * Moshi's adapter for PageContent. The constructor resolves the property adapters. fromJson
 * collects values into locals while scanning keys and constructs the response once the object
 * ends, and toJson mirrors that by writing each key followed by its adapter's output.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.PageContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetStaticPageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetStaticPageResponse>() {
    /**
     * Reordering these names without matching the when branches in fromJson would store values in
     * the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullablePageContentAdapter: JsonAdapter<PageContent?> = moshi.adapter(PageContent::class.java,
        emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "errorMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "success")

    override fun fromJson(reader: JsonReader): GetStaticPageResponse {
        var `data`: PageContent? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"error_message":"not found"} only index 1 matches, so the result has
                // errorMessage set while data and success stay null.
                0 -> `data` = nullablePageContentAdapter.fromJson(reader)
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
        return GetStaticPageResponse(
            `data` = `data`,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: GetStaticPageResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullablePageContentAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    /**
     * The buildString argument only presizes the buffer; the returned text is the same whatever
     * the number.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("GetStaticPageResponse").append(')')
        }
}
