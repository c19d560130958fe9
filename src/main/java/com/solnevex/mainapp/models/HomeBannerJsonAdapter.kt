/*
 * Reads and writes HomeBanner as a JSON object with the keys title, image_src, description and
 * external_url, using one String adapter for all four. fromJson collects values in locals as keys
 * arrive in any order and skips unknown keys. It builds the banner once the object ends, and an
 * absent key leaves its property null. toJson always writes all four keys in the same order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HomeBannerJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBanner>() {

    /**
     * selectName returns a position in this list, and the branches 0 to 3 in fromJson rely on that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "image_src",
            "description", "external_url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(HomeBanner)"

    override fun fromJson(reader: JsonReader): HomeBanner {
        var _title: String? = null
        var _imgSrc: String? = null
        var _desc: String? = null
        var _extUrl: String? = null
        reader.beginObject()

        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _title = stringAdapter.fromJson(reader)
                1 -> _imgSrc = stringAdapter.fromJson(reader)
                2 -> _desc = stringAdapter.fromJson(reader)
                3 -> _extUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the value in the stream; skipValue discards it,
                    // including a nested object or array, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return HomeBanner(title = _title, imageUrl = _imgSrc, description = _desc,
                externalUrl = _extUrl)
    }

    override fun toJson(writer: JsonWriter, value: HomeBanner?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("image_src")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("external_url")
        stringAdapter.toJson(writer, value.externalUrl)
        writer.endObject()
    }
}
