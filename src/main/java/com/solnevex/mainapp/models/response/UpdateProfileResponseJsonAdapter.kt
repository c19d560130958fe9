/*
 * Converts UpdateProfileResponse to and from JSON with Moshi. Both data and error_message are
 * declared Any?, so one untyped adapter serves both and turns any JSON value into Moshi's standard
 * Kotlin forms. A boxed Boolean adapter handles success. Keys are matched by index against the
 * prepared options, and unknown keys are skipped along with their values.
 */
package com.solnevex.mainapp.models.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateProfileResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    /**
     * Moshi's built-in adapter for Any yields maps for objects, lists for arrays, Double for
     * numbers, and strings, booleans or null otherwise, so a number like 3 comes back as 3.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "data")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): UpdateProfileResponse {
        var data: Any? = null
        var errorMessage: Any? = null
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableAnyAdapter.fromJson(reader)
                1 -> errorMessage = nullableAnyAdapter.fromJson(reader)
                2 -> success = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateProfileResponse(
                data = data,
                errorMessage = errorMessage,
                success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateProfileResponse?) {
        requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("data")
        nullableAnyAdapter.toJson(writer, value.data)
        writer.name("error_message")
        // Writing goes through the same untyped adapter, which picks an output form from the
        // runtime class of the stored value.
        nullableAnyAdapter.toJson(writer, value.errorMessage)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UpdateProfileResponse)"
    }
}
