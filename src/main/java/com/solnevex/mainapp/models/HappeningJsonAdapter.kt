/*
 * Maps Happening to and from a JSON object with five string keys; fromJson fills locals by the
 * index that selectName returns, skips unknown keys and builds the object after the closing brace,
 * while toJson writes the keys in table order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HappeningJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Happening>() {
  /**
   * Positions here drive the when branches below, so "thumbnail" at index 1 fills imageUrl;
   * reordering one without the other swaps fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("title", "thumbnail", "external_url", "description", "content")

  /**
   * The String adapter returns null for a JSON null, and this one instance serves all five
   * properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  override fun fromJson(reader: JsonReader): Happening? {
    var title: String? = null
    var imageUrl: String? = null
    var externalUrl: String? = null
    var description: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> imageUrl = nullableStringAdapter.fromJson(reader)
        2 -> externalUrl = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> content = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader is left past the closing brace for whatever
    // reads next.
    reader.endObject()
    return Happening(
        title = title,
        imageUrl = imageUrl,
        externalUrl = externalUrl,
        description = description,
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value_: Happening?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether null properties appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("thumbnail")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("external_url")
    nullableStringAdapter.toJson(writer, value_.externalUrl)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  /**
   * The 35 is only an initial capacity; the full text "GeneratedJsonAdapter(Happening)" is 31
   * characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Happening").append(')')
    }
}
