/*
 * Reads and writes ConfigResponse, whose data must be present and non-null, while error_message
 * and success are optional. fromJson scans the object into nullable locals, so data is tracked as
 * possibly null until the end. If data is still null there, fromJson raises an error instead of
 * building the class. Unknown keys are skipped. toJson refuses a null response, then writes the
 * three keys in a fixed order.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.ConfigDataLists
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")
    private val dataAdapter: JsonAdapter<ConfigDataLists> = moshi.adapter(ConfigDataLists::class.java, emptySet(),
            "data")
    private val errorMessageAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errorMessage")
    private val successAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): ConfigResponse {
        reader.beginObject()
        var dataValue: ConfigDataLists? = null
        var errorMessageValue: String? = null
        var successValue: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for data fails at once: {"data":null} throws a
                // JsonDataException that names the data property and gives the reader's path.
                0 -> dataValue = dataAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("data", "data", reader)
                1 -> errorMessageValue = errorMessageAdapter.fromJson(reader)
                2 -> successValue = successAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If dataValue is still null here, the key never appeared, as in {"success":true}, and
        // missingProperty's exception is thrown instead.
        return ConfigResponse(
            dataValue ?: throw Util.missingProperty("data", "data", reader),
            errorMessageValue,
            successValue)
    }

    override fun toJson(writer: JsonWriter, value_: ConfigResponse?) {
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

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ConfigResponse").append(')')
    }
}
