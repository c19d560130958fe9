/*
 * Converts AutoLoginRequest to and from a JSON object with the keys source and token. fromJson
 * walks the object once and matches each name against options. Matched values are read through the
 * one shared String adapter, and anything else is skipped. It then builds a fresh instance and
 * copies in only the keys it saw. toJson writes both keys every time, source first, so the output
 * never depends on which keys an input had.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AutoLoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AutoLoginRequest?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("source", "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "source"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AutoLoginRequest" + ")"
    }

    override fun fromJson(reader: JsonReader): AutoLoginRequest? {
        reader.beginObject()
        var source: String? = null
        var token: String? = null
        while (reader.hasNext()) {
            // selectName gives the index in options (0 for source, 1 for token) or -1 for any
            // other name; if a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    source = stringAdapter.fromJson(reader)
                    // An explicit JSON null is not stored: it raises a data exception naming the
                    // property, the JSON key and the reader path.
                    if (source == null) {
                        throw Util.unexpectedNull(
                            "source",
                            "source", reader
                        )
                    }
                }
                1 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull(
                            "token",
                            "token", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        return AutoLoginRequest().apply {
            // A key absent from the input leaves its local null, so the field keeps its empty
            // default; e.g. {"token":"x"} yields source "" and token "x".
            this.source = source ?: this.source
            this.token = token ?: this.token
        }
    }

    override fun toJson(writer: JsonWriter, value: AutoLoginRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
