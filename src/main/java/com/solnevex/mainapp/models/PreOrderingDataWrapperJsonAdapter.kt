/*
 * Converts between JSON objects and PreOrderingDataWrapper in both directions with Moshi's
 * streaming reader and writer. An Int? adapter, a String? adapter and a List<PreOrdering> adapter
 * are resolved from Moshi once, at construction, and shared across calls. fromJson matches each
 * key against a fixed name table, skips unknown keys and builds the wrapper from whatever it
 * found. toJson emits the twelve keys back in that same order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * ADAPTADOR JSON PREORDERINGDATAWRAPPER
 *
 * JSON ADAPTER PARA PREORDERINGDATAWRAPPER
 * CONVIERTE OBJETOS JSON A CLASE KOTLIN
 * MANEJA WRAPPER DE DATOS PARA PRE-PEDIDOS
 */
class PreOrderingDataWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreOrderingDataWrapper>() {
    /**
     * The order of names here defines the indexes the when branches below rely on. Inserting or
     * moving a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_page",
        "data", "first_page_url", "from", "last_page", "last_page_url", "next_page_url",
        "path", "per_page", "prev_page_url", "to", "total")

    /**
     * Serves the five Int? properties: currentPage, from, lastPage, to and total.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "currentPage")

    /**
     * The parameterized List<PreOrdering> type makes Moshi return a list adapter that decodes each
     * element as PreOrdering.
     */
    private val dataAdapter: JsonAdapter<List<PreOrdering>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PreOrdering::class.java),
        emptySet(), "data")

    /**
     * Serves the six String? properties, including per_page, which this wrapper stores as text.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "firstPageUrl")

    override fun fromJson(reader: JsonReader): PreOrderingDataWrapper {
        var currentPage: Int? = null
        var data: List<PreOrdering>? = null
        var firstPageUrl: String? = null
        var from: Int? = null
        var lastPage: Int? = null
        var lastPageUrl: String? = null
        var nextPageUrl: String? = null
        var path: String? = null
        var perPage: String? = null
        var prevPageUrl: String? = null
        var to: Int? = null
        var total: Int? = null
        reader.beginObject()
        // Example: {"data":[],"per_page":"15","foo":1} yields indexes 1, 8 and -1. The result has
        // an empty list and perPage "15", the foo entry is skipped, and keys never seen leave
        // their properties null.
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
                // per_page is read with the string adapter here to match the String? property,
                // whereas NotificationsList reads it as Int?.
                8 -> perPage = stringAdapter.fromJson(reader)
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
        return PreOrderingDataWrapper(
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

    override fun toJson(writer: JsonWriter, value: PreOrderingDataWrapper?) {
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
        // Written through the string adapter, so the type written back matches what fromJson
        // reads.
        stringAdapter.toJson(writer, value.perPage)
        writer.name("prev_page_url")
        stringAdapter.toJson(writer, value.prevPageUrl)
        writer.name("to")
        intAdapter.toJson(writer, value.to)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.endObject()
    }

    /**
     * 47 only sizes the builder's initial buffer; the resulting text is unaffected by it.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("PreOrderingDataWrapper")
        append(')')
    }
}
