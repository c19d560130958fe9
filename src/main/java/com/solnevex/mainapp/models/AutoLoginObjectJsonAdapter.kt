/*
 * Converts AutoLoginObject to and from JSON with Moshi: fromJson walks the object's keys, matches
 * each against a fixed name table and fills a local per property, and toJson writes the three keys
 * back in the same order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AutoLoginObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AutoLoginObject>() {
  /**
   * selectName returns a position in this list, so the order here must match the when branches in
   * fromJson: "token" gives 1 and fills token.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_checkout_id", "token",
      "va_account")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "currentCheckoutId")

  override fun fromJson(reader: JsonReader): AutoLoginObject? {
    var currentCheckoutId: String? = null
    var token: String? = null
    var vaAccount: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice overwrites the earlier value, and a missing key or a JSON null leaves the
      // property null.
      when (reader.selectName(options)) {
        0 -> currentCheckoutId = nullableStringAdapter.fromJson(reader)
        1 -> token = nullableStringAdapter.fromJson(reader)
        2 -> vaAccount = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, including any nested object or array, so extra keys
          // do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AutoLoginObject(
        currentCheckoutId = currentCheckoutId,
        token = token,
        va_account = vaAccount
    )
  }

  override fun toJson(writer: JsonWriter, value_: AutoLoginObject?) {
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
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AutoLoginObject").append(')')
    }
}
