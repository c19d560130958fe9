package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.Library
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LibraryResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<LibraryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullableListOfLibraryAdapter: JsonAdapter<List<Library>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    Library::class.java), emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "errorMessage")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(LibraryResponse)"

    override fun fromJson(reader: JsonReader): LibraryResponse {
        reader.beginObject()
        var `data`: List<Library>? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableListOfLibraryAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LibraryResponse(
                data,
                errorMessage,
                success
        )
    }

    override fun toJson(writer: JsonWriter, value: LibraryResponse?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfLibraryAdapter.toJson(writer, value.`data`)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
