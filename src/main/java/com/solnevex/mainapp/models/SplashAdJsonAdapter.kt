/*
 * Maps SplashAd to and from a JSON object with image_src, external_url and title, all through one
 * shared nullable string adapter. Every field is optional, so fromJson never fails on missing keys
 * and just leaves them null.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SplashAdJsonAdapter(moshi: Moshi) : JsonAdapter<SplashAd?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image_src", "external_url", "title")
    /**
     * Reused for all three fields since each is a nullable String; the imageSrc argument only
     * names the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "imageSrc"
    )

    override fun fromJson(reader: JsonReader): SplashAd? {
        var imageSrc: String? = null
        var externalUrl: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> imageSrc = stringAdapter.fromJson(reader)
                1 -> externalUrl = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SplashAd(imageSrc, externalUrl, title)
    }

    /**
     * Passes each field, null or not, to the string adapter; only a null SplashAd is rejected
     * here.
     */
    override fun toJson(writer: JsonWriter, value: SplashAd?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image_src")
        stringAdapter.toJson(writer, value.imageSrc)
        writer.name("external_url")
        stringAdapter.toJson(writer, value.externalUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SplashAd)"
    }

}
