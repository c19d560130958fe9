/*
 * Converts a SendOTPEmailRequest to and from a JSON object with the keys "email" and "app". Both
 * fields go through one nullable String adapter taken from the given Moshi. Reading starts from an
 * empty request and fills each field whose key appears, so a missing key leaves that field null.
 * Writing puts email first and then app.
 */
package com.solnevex.eshop.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SendOTPEmailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SendOTPEmailRequest>() {
    /**
     * The position of each key is the number that selectName returns, so email is 0 and app is 1,
     * matching the branches in fromJson. Reordering the keys would swap the two fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "app")

    /**
     * One adapter serves both fields because both are String?; "email" is only the field name
     * handed to Moshi.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(SendOTPEmailRequest)"

    override fun fromJson(reader: JsonReader): SendOTPEmailRequest {
        val request = SendOTPEmailRequest()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> request.email = nullableStringAdapter.fromJson(reader)
                1 -> request.app = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // A key that is not in options comes back as -1. Skipping both its name and
                    // its value keeps the reader aligned, so {"email":"a","x":1} still yields
                    // email "a" and a null app.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return request
    }

    override fun toJson(writer: JsonWriter, value: SendOTPEmailRequest?) {
        if (value == null) {
            // A null request is refused here instead of being written.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("app")
        nullableStringAdapter.toJson(writer, value.app)
        writer.endObject()
    }
}
