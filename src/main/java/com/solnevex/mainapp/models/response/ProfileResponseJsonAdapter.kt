/*
 * Converts profile replies between JSON and ProfileResponse. Reading loops over the object's keys,
 * routes each one by its position in the options table to a single adapter, and skips the rest.
 * Writing emits the same three keys in table order. No field is required, so {} decodes to a
 * response with all three fields null.
 */
package com.solnevex.mainapp.models.response

import com.solnevex.mainapp.models.Profile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "error_message", "success")

    // Parse the `data` into a [Profile] object.
    private val dataAdapter: JsonAdapter<Profile> = moshi.adapter(Profile::class.java, emptySet(), "data")

    // Parse the `error_message` into a [String] object.
    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    // Parse the `success` into a [Boolean] object.
    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(ProfileResponse)"

    /**
     * Precondition: the reader sits before a JSON object; on return it sits just after that
     * object's closing brace.
     */
    override fun fromJson(reader: JsonReader): ProfileResponse {
        reader.beginObject()
        var data: Profile? = null
        var errorMessage: String? = null
        var success: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> data = dataAdapter.fromJson(reader)
                1 -> errorMessage = errorMessageAdapter.fromJson(reader)
                // Boolean::class.javaObjectType makes this the boxed Boolean adapter, so a JSON
                // null yields null instead of failing.
                2 -> success = successAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ProfileResponse(
            data = data,
            errorMessage = errorMessage,
            success = success
        )
    }

    override fun toJson(writer: JsonWriter, value: ProfileResponse?) {
        // Wrapping this adapter with nullSafe() makes a null value write JSON null instead of
        // reaching this throw.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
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
