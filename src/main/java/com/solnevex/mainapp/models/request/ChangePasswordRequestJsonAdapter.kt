/*
 * Turns ChangePasswordRequest into a JSON object with new_password and password and reads it back.
 * fromJson reads each name, uses options to decide which local to fill, and sends values through
 * one String adapter shared by both properties. It ignores unknown keys and then creates a fresh
 * object, assigning only the values that were present. toJson needs a non-null value and always
 * writes new_password before password.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangePasswordRequest?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("new_password", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "newPassword"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ChangePasswordRequest" + ")"
    }

    override fun fromJson(reader: JsonReader): ChangePasswordRequest? {
        reader.beginObject()
        var newPassword: String? = null
        var password: String? = null
        while (reader.hasNext()) {
            // 0 selects new_password and 1 selects password, following the Options.of order; -1
            // marks any other key, which is skipped name and value alike.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    newPassword = stringAdapter.fromJson(reader)
                    // Null values are rejected rather than mapped to empty, so
                    // {"new_password":null} throws instead of returning "".
                    if (newPassword == null) {
                        throw Util.unexpectedNull(
                            "newPassword",
                            "new_password", reader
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
        return ChangePasswordRequest().apply {
            // Only keys that appeared replace the empty default; e.g. {"password":"p"} yields
            // newPassword "" and password "p".
            this.newPassword = newPassword ?: this.newPassword
            this.password = password ?: this.password
        }
    }

    override fun toJson(writer: JsonWriter, value: ChangePasswordRequest?) {
        // A null request cannot be written by this adapter itself; wrapping it with nullSafe lets
        // a null be written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("new_password")
        stringAdapter.toJson(writer, value.newPassword)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
