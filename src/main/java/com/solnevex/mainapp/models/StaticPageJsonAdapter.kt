/*
 * Converts StaticPage to and from a JSON object with page and content keys, sharing one nullable
 * string adapter for both. fromJson skips unknown keys and leaves absent ones null, so it never
 * fails on missing fields.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StaticPageJsonAdapter(moshi: Moshi) : JsonAdapter<StaticPage?>() {
    /**
     * Index 0 is page and 1 is content, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page", "content")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "page"
    )

    override fun fromJson(reader: JsonReader): StaticPage? {
        var page: String? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> page = stringAdapter.fromJson(reader)
                1 -> content = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StaticPage(page, content)
    }

    /**
     * A null StaticPage throws; otherwise each field is handed to the string adapter in page,
     * content order.
     */
    override fun toJson(writer: JsonWriter, value: StaticPage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        stringAdapter.toJson(writer, value.page)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StaticPage)"
    }
}
