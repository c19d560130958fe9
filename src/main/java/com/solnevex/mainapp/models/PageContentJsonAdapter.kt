/*
 * Reads and writes PageContent as a one-key JSON object, using a String? adapter resolved once
 * from Moshi. fromJson ignores any other keys, and toJson always writes pageContent.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ADAPTADOR JSON PAGECONTENT
 *
 * JSON ADAPTER PARA PAGECONTENT
 * CONVIERTE OBJETOS JSON A DATA CLASS KOTLIN
 */
class PageContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pageContent")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "pageContent")

    override fun fromJson(reader: JsonReader): PageContent {
        var pageContent: String? = null
        reader.beginObject()
        // If pageContent is absent, the property stays null; if the key repeats, the last value
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pageContent = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PageContent(
            pageContent = pageContent
        )
    }

    override fun toJson(writer: JsonWriter, value: PageContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageContent")
        stringAdapter.toJson(writer, value.pageContent)
        writer.endObject()
    }

    /**
     * 37 is only the builder's initial capacity; the text produced does not depend on it.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("PageContent")
        append(')')
    }
}
