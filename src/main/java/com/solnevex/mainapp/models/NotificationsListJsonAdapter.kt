/*
 * Converts between JSON objects and NotificationsList in both directions, using Moshi's streaming
 * reader and writer. Three sub-adapters are resolved once from the Moshi instance when the adapter
 * is built, and then reused on every call. One serves every Int? property, one every String?
 * property, and one the list of MessageComponent items. fromJson walks the object's keys, matches
 * each against a fixed name table and keeps the last value seen for each key. toJson writes all
 * twelve keys back in the table's order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ADAPTADOR JSON NOTIFICATIONSLIST
 *
 * JSON ADAPTER PARA NOTIFICATIONSLIST
 * CONVIERTE OBJETOS JSON A DATA CLASS KOTLIN
 * MANEJA PAGINACIÓN DE NOTIFICACIONES
 */
class NotificationsListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationsList>() {
    /**
     * The position of each name here is the index selectName returns, so this table must stay in
     * step with the branches in fromJson. Reordering one without the other sends values to the
     * wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_page",
        "data", "first_page_url", "from", "last_page", "last_page_url", "next_page_url",
        "path", "per_page", "prev_page_url", "to", "total")

    /**
     * Shared by all six Int? properties. The field name passed is simply the first property it
     * serves.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "currentPage")

    /**
     * Builds the List<MessageComponent> type, so Moshi supplies a list adapter that parses each
     * element as a MessageComponent.
     */
    private val dataAdapter: JsonAdapter<List<MessageComponent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageComponent::class.java),
        emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "firstPageUrl")

    override fun fromJson(reader: JsonReader): NotificationsList {
        var currentPage: Int? = null
        var data: List<MessageComponent>? = null
        var firstPageUrl: String? = null
        var from: Int? = null
        var lastPage: Int? = null
        var lastPageUrl: String? = null
        var nextPageUrl: String? = null
        var path: String? = null
        var perPage: Int? = null
        var prevPageUrl: String? = null
        var to: Int? = null
        var total: Int? = null
        reader.beginObject()
        // Example: {"current_page":2,"extra":true,"total":30} gives indexes 0, -1 and 11. The
        // result has currentPage 2 and total 30, with every other property null. A repeated key
        // overwrites its earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentPage = intAdapter.fromJson(reader)
                1 -> data = dataAdapter.fromJson(reader)
                2 -> firstPageUrl = stringAdapter.fromJson(reader)
                3 -> from = intAdapter.fromJson(reader)
                4 -> lastPage = intAdapter.fromJson(reader)
                5 -> lastPageUrl = stringAdapter.fromJson(reader)
                6 -> nextPageUrl = stringAdapter.fromJson(reader)
                7 -> path = stringAdapter.fromJson(reader)
                8 -> perPage = intAdapter.fromJson(reader)
                9 -> prevPageUrl = stringAdapter.fromJson(reader)
                10 -> to = intAdapter.fromJson(reader)
                11 -> total = intAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NotificationsList(
            currentPage = currentPage,
            data = data,
            firstPageUrl = firstPageUrl,
            from = from,
            lastPage = lastPage,
            lastPageUrl = lastPageUrl,
            nextPageUrl = nextPageUrl,
            path = path,
            perPage = perPage,
            prevPageUrl = prevPageUrl,
            to = to,
            total = total
        )
    }

    /**
     * Writes every key in table order, handing each property to its adapter even when the property
     * is null.
     */
    override fun toJson(writer: JsonWriter, value: NotificationsList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_page")
        intAdapter.toJson(writer, value.currentPage)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("first_page_url")
        stringAdapter.toJson(writer, value.firstPageUrl)
        writer.name("from")
        intAdapter.toJson(writer, value.from)
        writer.name("last_page")
        intAdapter.toJson(writer, value.lastPage)
        writer.name("last_page_url")
        stringAdapter.toJson(writer, value.lastPageUrl)
        writer.name("next_page_url")
        stringAdapter.toJson(writer, value.nextPageUrl)
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.name("per_page")
        intAdapter.toJson(writer, value.perPage)
        writer.name("prev_page_url")
        stringAdapter.toJson(writer, value.prevPageUrl)
        writer.name("to")
        intAdapter.toJson(writer, value.to)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.endObject()
    }

    /**
     * 39 is only the builder's starting capacity: 21 characters for the prefix, 17 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("NotificationsList")
        append(')')
    }
}
