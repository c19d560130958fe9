/*
 * Converts AutoLoginResponse to and from a JSON object keyed data, error_message and success. The
 * constructor resolves one child adapter per field from the Moshi instance once, and fromJson and
 * toJson reuse them on every call. Reading walks the object key by key and skips unknown keys. It
 * accepts any key being absent or null, so every field may come back null. Writing emits the keys
 * in the fixed order data, error_message, success.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.AutoLoginObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AutoLoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AutoLoginResponse>() {
    /**
     * The position of each name here is the number matched in fromJson: data is 0, error_message
     * 1, success 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")
    private val dataAdapter: JsonAdapter<AutoLoginObject?> =
        moshi.adapter(AutoLoginObject::class.java, emptySet(), "data")
    /**
     * The Any adapter decodes into Moshi's plain structures: maps for objects, lists for arrays
     * and doubles for numbers.
     */
    private val errorMessageAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "errorMessage")
    private val successAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): AutoLoginResponse {
        reader.beginObject()
        var dataValue: AutoLoginObject? = null
        var errorMessageValue: Any? = null
        var successValue: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dataValue = dataAdapter.fromJson(reader)
                1 -> errorMessageValue = errorMessageAdapter.fromJson(reader)
                2 -> successValue = successAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AutoLoginResponse(
            dataValue,
            errorMessageValue,
            successValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: AutoLoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error_message")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.name("success")
        successAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AutoLoginResponse").append(')')
    }
}
