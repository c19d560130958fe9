/*
 * Reads and writes MenuItem as a JSON object through two shared adapters: one for the Int id and
 * one for the four String fields. fromJson collects values by their index in the options table,
 * skips unknown keys and builds the item at the end. toJson writes the five keys in table order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

import kotlin.collections.emptySet

class MenuItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuItem>() {

    /**
     * Each index here equals a when branch below, so external_url is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "icon", "external_url")

    /**
     * The boxed Integer type lets "id": null read as null rather than fail.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * A payload of {} yields MenuItem(null, null, null, null, null), because no branch runs.
     */
    override fun fromJson(reader: JsonReader): MenuItem {
        reader.beginObject()
        var id: Int? = null
        var type: String? = null
        var title: String? = null
        var icon: String? = null
        var externalUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> icon = stringAdapter.fromJson(reader)
                4 -> externalUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    // unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MenuItem(id, type, title, icon, externalUrl)
    }

    override fun toJson(writer: JsonWriter, value: MenuItem?) {
        // A null item fails fast here; wrapping the adapter with nullSafe() is the way to accept
        // null.
        Objects.requireNonNull(
            value,
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value!!.id)
        writer.name("type")
        stringAdapter.toJson(writer, value!!.type)
        writer.name("title")
        stringAdapter.toJson(writer, value!!.title)
        writer.name("icon")
        stringAdapter.toJson(writer, value!!.icon)
        writer.name("external_url")
        stringAdapter.toJson(writer, value!!.externalUrl)
        writer.endObject()
    }

    /**
     * Returns the fixed text GeneratedJsonAdapter(MenuItem).
     */
    override fun toString(): String {
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(").append("MenuItem").append(')')
        return sb.toString()
    }
}
