/*
 * Converts LoginObject to and from JSON, reading current_checkout_id, token and va_account as
 * strings and profile through Moshi's Profile adapter. The three strings may be missing or null.
 * profile is enforced twice: an explicit null fails at once inside the loop, and a key never seen
 * fails after the object ends. toJson writes all four keys in a fixed order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginObjectJsonAdapter(moshi: Moshi) : JsonAdapter<LoginObject>() {

    private val options: JsonReader.Options = JsonReader.Options.of("current_checkout_id", "token",
            "va_account", "profile")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "currentCheckoutId")

    /**
     * Its result is nullable, so fromJson checks it before passing it to the non-null profile
     * property.
     */
    private val profileAdapter: JsonAdapter<Profile?> = moshi.adapter(Profile::class.java,
            emptySet(), "profile")

    override fun toString(): String = "GeneratedJsonAdapter(LoginObject)"

    override fun fromJson(reader: JsonReader): LoginObject {
        var _checkoutId: String? = null
        var _token: String? = null
        var _vaAccount: String? = null
        var _profile: Profile? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _checkoutId = stringAdapter.fromJson(reader)
                1 -> _token = stringAdapter.fromJson(reader)
                2 -> _vaAccount = stringAdapter.fromJson(reader)
                // A profile key whose value reads as null throws the JsonDataException from
                // Util.unexpectedNull, naming the property and the reader's path.
                3 -> _profile = profileAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("profile", "profile", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // _profile is still null here only when no profile key was read, which
        // Util.missingProperty reports as an error.
        return LoginObject(currentCheckoutId = _checkoutId,
                token = _token,
                va_account = _vaAccount,
                profile = _profile
                        ?: throw Util.missingProperty("profile", "profile", reader))
    }

    override fun toJson(writer: JsonWriter, value: LoginObject?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("current_checkout_id")
        stringAdapter.toJson(writer, value.currentCheckoutId)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("va_account")
        stringAdapter.toJson(writer, value.va_account)
        writer.name("profile")
        profileAdapter.toJson(writer, value.profile)
        writer.endObject()
    }
}
