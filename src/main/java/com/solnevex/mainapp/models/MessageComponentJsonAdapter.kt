/*
 * Converts a MessageComponent to and from a JSON object using four shared adapters: String, boxed
 * Int, boxed Boolean and List<String>. fromJson walks the object and routes each known name by its
 * options index to the matching adapter. It stores the value in a local, skips unknown keys, and
 * after endObject passes the locals by position to the constructor. toJson requires a non-null
 * value and writes all eleven keys in options order. The options list, the when indexes, the
 * constructor argument order and the toJson sequence must all change together.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types

import java.util.Objects

import kotlin.collections.emptySet

class MessageComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageComponent>() {

    /**
     * Index 3 is images_src and index 7 is read; these positions are the numbers matched in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content",
        "external_url",
        "id",
        "images_src",
        "link_related_id",
        "link_type",
        "publish_time",
        "read",
        "thumbnail_src",
        "title",
        "button_text"
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "content")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Types.newParameterizedType builds the List<String> type, so Moshi returns a list adapter
     * that reads a JSON array of strings element by element. A JSON null array becomes null.
     */
    private val listAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "imageSrc"
        )

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "read")

    /**
     * With {"id":5,"read":true,"images_src":["a","b"]}, the result has id 5, read true, imageSrc
     * [a, b] and the rest null.
     */
    override fun fromJson(reader: JsonReader): MessageComponent {
        reader.beginObject()
        var content: String? = null
        var externalUrl: String? = null
        var id: Int? = null
        var imageSrc: List<String>? = null
        var linkRelatedId: String? = null
        var linkType: String? = null
        var publishTime: String? = null
        var read: Boolean? = null
        var thumbnailSrc: String? = null
        var title: String? = null
        // This local is named buttonText while the property is button_text; the two meet only
        // through the constructor position.
        var buttonText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = stringAdapter.fromJson(reader)
                1 -> externalUrl = stringAdapter.fromJson(reader)
                2 -> id = intAdapter.fromJson(reader)
                3 -> imageSrc = listAdapter.fromJson(reader)
                4 -> linkRelatedId = stringAdapter.fromJson(reader)
                5 -> linkType = stringAdapter.fromJson(reader)
                6 -> publishTime = stringAdapter.fromJson(reader)
                7 -> read = booleanAdapter.fromJson(reader)
                8 -> thumbnailSrc = stringAdapter.fromJson(reader)
                9 -> title = stringAdapter.fromJson(reader)
                10 -> buttonText = stringAdapter.fromJson(reader)
                -1 -> {
                    // unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are passed by position, so swapping two String locals would silently swap
        // those fields.
        return MessageComponent(
            content,
            externalUrl,
            id,
            imageSrc,
            linkRelatedId,
            linkType,
            publishTime,
            read,
            thumbnailSrc,
            title,
            buttonText
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageComponent?) {
        Objects.requireNonNull(
            value,
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value!!.content)
        writer.name("external_url")
        stringAdapter.toJson(writer, value!!.externalUrl)
        writer.name("id")
        intAdapter.toJson(writer, value!!.id)
        writer.name("images_src")
        listAdapter.toJson(writer, value!!.imageSrc)
        writer.name("link_related_id")
        stringAdapter.toJson(writer, value!!.linkRelatedId)
        writer.name("link_type")
        stringAdapter.toJson(writer, value!!.linkType)
        writer.name("publish_time")
        stringAdapter.toJson(writer, value!!.publishTime)
        writer.name("read")
        booleanAdapter.toJson(writer, value!!.read)
        writer.name("thumbnail_src")
        stringAdapter.toJson(writer, value!!.thumbnailSrc)
        writer.name("title")
        stringAdapter.toJson(writer, value!!.title)
        writer.name("button_text")
        // The property read here is button_text, and it is written under the key button_text.
        stringAdapter.toJson(writer, value!!.button_text)
        writer.endObject()
    }

    /**
     * Returns the fixed text GeneratedJsonAdapter(MessageComponent).
     */
    override fun toString(): String {
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("MessageComponent").append(')')
        return sb.toString()
    }
}
