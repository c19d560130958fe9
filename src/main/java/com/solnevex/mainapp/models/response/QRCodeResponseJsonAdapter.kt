/*
 * Converts QR code replies between JSON and QRCodeResponse. Each fromJson call reads one JSON
 * object and sends every key through the options table to the QRCode, String or Boolean adapter,
 * skipping keys that do not match. Nothing is checked beyond each adapter's own type checks, so a
 * reply with success false and data present decodes as it is.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.QRCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Contains the top-level JSON response adapter from JSON to our [QRCodeResponse] objects.
 */
class QRCodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<QRCodeResponse>() {

    /**
     * Matching uses the exact, case-sensitive name, so a key such as Data or errorMessage is
     * treated as unknown and skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    // Parse the `data` into a [QRCode] object.
    private val dataAdapter: JsonAdapter<QRCode> = moshi.adapter(QRCode::class.java, emptySet(), "data")

    // Parse the `error_message` into a [String] object.
    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    // Parse the `success` into a [Boolean] object.
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(QRCodeResponse)"

    override fun fromJson(reader: JsonReader): QRCodeResponse {
        reader.beginObject()
        var data: QRCode? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> data = dataAdapter.fromJson(reader)
                // error_message must be a string or null here; an object or array makes the String
                // adapter throw, unlike the coupon reply's field typed as Any.
                1 -> errorMessage = errorMessageAdapter.fromJson(reader)
                2 -> success = successAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return QRCodeResponse(
            data = data,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: QRCodeResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null fields are written as null or left out depends on the writer's
        // serializeNulls setting.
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
