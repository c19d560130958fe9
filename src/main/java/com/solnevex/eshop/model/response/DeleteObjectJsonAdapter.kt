/*
 * Reads and writes DeleteObject as a JSON object. One shared string adapter handles the three
 * nullable strings and a Profile adapter handles the required profile. fromJson collects each
 * matched key into a local and skips unknown keys. It checks profile both when the key is read and
 * after the object ends, so a null or absent profile fails the whole parse. toJson writes all four
 * keys in a fixed order.
 */
package com.solnevex.eshop.model.response

import com.solnevex.mainapp.models.Profile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteObject>() {
    /**
     * The indexes 0 to 3 in this list match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_checkout_id",
        "token", "va_account", "profile")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "currentCheckoutId")

    private val profileAdapter: JsonAdapter<Profile> = moshi.adapter(Profile::class.java,
        emptySet(), "profile")

    override fun toString(): String = "GeneratedJsonAdapter(DeleteObject)"

    override fun fromJson(reader: JsonReader): DeleteObject {
        var currentCheckoutId: String? = null
        var token: String? = null
        var vaAccount: String? = null
        var profile: Profile? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentCheckoutId = nullableStringAdapter.fromJson(reader)
                1 -> token = nullableStringAdapter.fromJson(reader)
                2 -> vaAccount = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for profile fails here at once, with the reader's path in
                // the error, instead of waiting for the missing-key check.
                3 -> profile = profileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profile",
                        "profile", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeleteObject(
            currentCheckoutId = currentCheckoutId,
            token = token,
            va_account = vaAccount,
            profile = profile ?: throw Util.missingProperty("profile", "profile", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeleteObject?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_checkout_id")
        nullableStringAdapter.toJson(writer, value_.currentCheckoutId)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("va_account")
        nullableStringAdapter.toJson(writer, value_.va_account)
        writer.name("profile")
        profileAdapter.toJson(writer, value_.profile)
        writer.endObject()
    }
}
