/*
 * Reads and writes DeleteRequest as a JSON object with a single password key. fromJson scans every
 * name in the object, reads a matching value through the String adapter and discards all others.
 * It returns a new instance whose password is the last value seen, or empty if the key never
 * appeared. toJson always writes exactly that one key.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteRequest?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "password"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "DeleteRequest" + ")"
    }

    override fun fromJson(reader: JsonReader): DeleteRequest? {
        reader.beginObject()
        var password: String? = null
        while (reader.hasNext()) {
            // With one option, 0 means password and -1 means any other key; an empty object {}
            // falls straight through to endObject.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    password = stringAdapter.fromJson(reader)
                    // A JSON null for password throws instead of leaving the field empty.
                    if (password == null) {
                        throw Util.unexpectedNull(
                            "password",
                            "password", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        return DeleteRequest().apply {
            // An absent key keeps the default, so {"other":1} gives password "".
            this.password = password ?: this.password
        }
    }

    override fun toJson(writer: JsonWriter, value: DeleteRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
