package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.HistoryItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HistoryResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<HistoryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullableListOfHistoryItemAdapter: JsonAdapter<List<HistoryItem>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    HistoryItem::class.java), emptySet(), "data")

    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "errorMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(HistoryResponse)"

    override fun fromJson(reader: JsonReader): HistoryResponse {
        reader.beginObject()
        var `data`: List<HistoryItem>? = null
        var errorMessage: Any? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableListOfHistoryItemAdapter.fromJson(reader)
                1 -> errorMessage = nullableAnyAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HistoryResponse(
                data,
                errorMessage,
                success
        )
    }

    override fun toJson(writer: JsonWriter, value: HistoryResponse?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfHistoryItemAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableAnyAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
