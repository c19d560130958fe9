/*
 * Maps ChangeEmailRequest to and from a JSON object whose key new_email differs from the property
 * name newEmail, while password matches. Reading is a single pass over the object: names are
 * matched against options and values go through the shared String adapter. Unknown keys and their
 * values are skipped, and the result is a new instance filled from whichever keys appeared.
 * Writing always emits new_email and then password.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeEmailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeEmailRequest?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("new_email", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "newEmail"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ChangeEmailRequest" + ")"
    }

    override fun fromJson(reader: JsonReader): ChangeEmailRequest? {
        reader.beginObject()
        var newEmail: String? = null
        var password: String? = null
        while (reader.hasNext()) {
            // Index 0 is new_email and 1 is password, in the order given to Options.of; reordering
            // that list without changing these branches would swap the fields.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    newEmail = stringAdapter.fromJson(reader)
                    // A JSON null fails here; the error carries both newEmail and new_email so it
                    // can be traced to either side of the mapping.
                    if (newEmail == null) {
                        throw Util.unexpectedNull(
                            "newEmail",
                            "new_email", reader
                        )
                    }
                }
                1 -> {
                    password = stringAdapter.fromJson(reader)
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
        return ChangeEmailRequest().apply {
            // Missing keys leave the local null and the empty default stands, so {} produces an
            // instance with both fields "".
            this.newEmail = newEmail ?: this.newEmail
            this.password = password ?: this.password
        }
    }

    override fun toJson(writer: JsonWriter, value: ChangeEmailRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("new_email")
        stringAdapter.toJson(writer, value.newEmail)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
