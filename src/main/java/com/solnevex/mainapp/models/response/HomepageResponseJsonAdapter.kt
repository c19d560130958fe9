package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.HomepageDataLists
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomepageResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<HomepageResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val homepageDataListsAdapter: JsonAdapter<HomepageDataLists> =
            moshi.adapter(HomepageDataLists::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "errorMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(HomepageResponse)"

    override fun fromJson(reader: JsonReader): HomepageResponse {
        reader.beginObject()
        var `data`: HomepageDataLists? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = homepageDataListsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data",
                        reader)

                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HomepageResponse(
                data ?: throw Util.missingProperty("data", "data", reader),
                errorMessage,
                success
        )
    }

    override fun toJson(writer: JsonWriter, value: HomepageResponse?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("data")
        homepageDataListsAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
