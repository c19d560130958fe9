/*
 * Reads and writes ConfigDataLists as a JSON object with two integer keys, matching names through
 * an index table and leaving absent keys null.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfigDataListsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigDataLists>() {
  private val options: JsonReader.Options = JsonReader.Options.of("build_number", "server_time")

  /**
   * The boxed Integer type makes JSON null read as null instead of failing, and one adapter serves
   * both properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "buildNumber")

  override fun fromJson(reader: JsonReader): ConfigDataLists? {
    var buildNumber: Int? = null
    var serverTime: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A value that is not a whole number within Int range, such as 1.5, makes the read fail
        // rather than being truncated.
        0 -> buildNumber = nullableIntAdapter.fromJson(reader)
        1 -> serverTime = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfigDataLists(
        buildNumber = buildNumber,
        serverTime = serverTime
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConfigDataLists?) {
    // Callers that may pass a null object need this adapter wrapped with nullSafe(), since this
    // method does not write a JSON null for the object itself.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("build_number")
    nullableIntAdapter.toJson(writer, value_.buildNumber)
    writer.name("server_time")
    nullableIntAdapter.toJson(writer, value_.serverTime)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ConfigDataLists").append(')')
    }
}
