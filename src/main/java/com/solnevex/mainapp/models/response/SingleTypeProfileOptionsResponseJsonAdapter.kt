/*
 * Converts SingleTypeProfileOptionsResponse to and from JSON with Moshi. Each of the three fields
 * goes through its own adapter, built once from the Moshi instance when this adapter is
 * constructed. Reading walks the object's keys and matches each one against the prepared options
 * by index. It fills local variables that start as null, so a key missing from the input leaves
 * its field null. Writing emits all three keys in a fixed order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.ProfileOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SingleTypeProfileOptionsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SingleTypeProfileOptionsResponse>() {

    /**
     * Indices 0, 1 and 2 here must match the branches in fromJson, so reordering these names would
     * route values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    private val nullableListOfProfileOptionAdapter: JsonAdapter<List<ProfileOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ProfileOption::class.java), emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    /**
     * javaObjectType asks for the boxed Boolean, so the adapter can return null for a JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): SingleTypeProfileOptionsResponse {
        var data: List<ProfileOption>? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears more than once in the input, it is read again and the later value
            // replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> data = nullableListOfProfileOptionAdapter.fromJson(reader)
                1 -> errorMessage = nullableStringAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SingleTypeProfileOptionsResponse(
                data = data,
                errorMessage = errorMessage,
                success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: SingleTypeProfileOptionsResponse?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("data")
        nullableListOfProfileOptionAdapter.toJson(writer, value.data)
        writer.name("error_message")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SingleTypeProfileOptionsResponse)"
    }
}
