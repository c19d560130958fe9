/*
 * Converts menu replies between JSON and MenuItemResponse. The options table, the field adapters
 * and the when branches all share one index order. fromJson accepts keys in any order and any
 * subset of them, leaving absent fields null. toJson writes data, error_message and success in
 * that order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.MenuItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MenuItemResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItemResponse>() {

    /**
     * Positions 0, 1 and 2 are the numbers that selectName returns and that the when branches
     * below expect; reordering one without the other mismatches the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    // Parse the data into a [List] of [MenuItem] objects.
    private val dataAdapter: JsonAdapter<List<MenuItem>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MenuItem::class.java),
        emptySet(),
        "data"
    )

    // Parse the `errorMessage` into a [String] object.
    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    // Parse the `success` into a [Boolean] object.
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemResponse)"

    override fun fromJson(reader: JsonReader): MenuItemResponse {
        reader.beginObject()
        var data: List<MenuItem>? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            // For {"success":true,"extra":1,"data":[]} this yields 2, then -1, then 0, so extra is
            // skipped and data becomes an empty list.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // There is no null check: an absent or null data key leaves data null, and the
                // response is still built.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> errorMessage = errorMessageAdapter.fromJson(reader)
                2 -> success = successAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MenuItemResponse(
            data = data,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: MenuItemResponse?) {
        // Only a null response object throws; null fields inside it are passed on to their
        // adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error_message")
        errorMessageAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        successAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
