/*
 * Serialises LoginRequest as a JSON object with password and username and parses it back. Parsing
 * makes one pass over the object: a name found in options routes its value through the shared
 * String adapter into a local, and any other name is skipped along with its value. A new instance
 * then takes only the values found. Serialising writes both keys in the fixed order password,
 * username, whatever order the input had.
 */
package com.solnevex.mainapp.models.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginRequest?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("password", "username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "password"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LoginRequest" + ")"
    }

    override fun fromJson(reader: JsonReader): LoginRequest? {
        reader.beginObject()
        var password: String? = null
        var username: String? = null
        while (reader.hasNext()) {
            // 0 is password and 1 is username, matching the Options.of order; if a key repeats,
            // the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw Util.unexpectedNull(
                            "password",
                            "password", reader
                        )
                    }
                }
                1 -> {
                    username = stringAdapter.fromJson(reader)
                    // A null username in the JSON raises a data exception with its path instead of
                    // being stored.
                    if (username == null) {
                        throw Util.unexpectedNull(
                            "username",
                            "username", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        return LoginRequest().apply {
            // Absent keys leave locals null, so the empty defaults remain; e.g. {"username":"u"}
            // gives password "" and username "u".
            this.password = password ?: this.password
            this.username = username ?: this.username
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.endObject()
    }
}
