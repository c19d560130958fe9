/*
 * Reads and writes a ProfileOption as a JSON object with keys id and name, using one String
 * adapter for both. fromJson accepts the two keys in any order, skips unknown keys and calls the
 * constructor directly, so an absent key gives a null property. toJson always writes both keys.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class ProfileOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileOption>() {
    /**
     * Index 0 is id and index 1 is name, matching the when branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): ProfileOption {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    // For an unrecognised key, the name and its value are dropped so the loop can
                    // move to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProfileOption(id, name)
    }

    override fun toJson(writer: JsonWriter, value: ProfileOption?) {
        // A null input throws NullPointerException; wrap this adapter with nullSafe() to allow
        // null.
        val requireNonNull: ProfileOption = Objects.requireNonNull<ProfileOption>(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, requireNonNull.id)
        writer.name("name")
        stringAdapter.toJson(writer, requireNonNull.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProfileOption)"
    }
}
