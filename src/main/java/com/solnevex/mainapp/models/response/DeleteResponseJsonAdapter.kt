/*
 * Converts DeleteResponse to and from JSON with three optional fields. Construction resolves
 * adapters for DeleteObject, for any JSON value and for boxed Boolean. fromJson routes each
 * recognised key to its adapter, and toJson calls the same adapters in key order. No key is
 * required, so {} decodes to a response whose fields are all null.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.eshop.model.response.DeleteObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeleteResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteResponse>() {
    /**
     * selectName matches each name against this prepared set, returning the position of a match or
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")
    private val dataAdapter: JsonAdapter<DeleteObject?> =
        moshi.adapter(DeleteObject::class.java, emptySet(), "data")
    private val errorMessageAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "errorMessage")
    private val successAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): DeleteResponse {
        reader.beginObject()
        var dataValue: DeleteObject? = null
        var errorMessageValue: Any? = null
        var successValue: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dataValue = dataAdapter.fromJson(reader)
                1 -> errorMessageValue = errorMessageAdapter.fromJson(reader)
                2 -> successValue = successAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeleteResponse(
            dataValue,
            errorMessageValue,
            successValue
        )
    }

    /**
     * A null response throws rather than writing JSON null; callers who need JSON null wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DeleteResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null field value is still passed to its adapter. Through a null-safe adapter,
        // JsonWriter drops the pending key unless serializeNulls is set.
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error_message")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.name("success")
        successAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DeleteResponse").append(')')
    }
}
