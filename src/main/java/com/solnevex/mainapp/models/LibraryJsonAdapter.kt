/*
 * Reads and writes Library as a JSON object with the keys title, thumbnail and external_url
 * through one String adapter. fromJson stores values in locals as keys arrive, skips unknown keys
 * and builds the Library after the object closes, so a missing key becomes null. toJson writes the
 * three keys in a fixed order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LibraryJsonAdapter(moshi: Moshi) : JsonAdapter<Library>() {
	/**
	 * The indices 0, 1 and 2 that selectName returns follow this order and match the branches in
	 * fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("title", "thumbnail", "external_url")
			
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

	override fun toString(): String = "GeneratedJsonAdapter(Library)"

	override fun fromJson(reader: JsonReader): Library {
		var _title: String? = null
		var _thumb: String? = null
		var _url: String? = null
		reader.beginObject()

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> _title = stringAdapter.fromJson(reader)
				1 -> _thumb = stringAdapter.fromJson(reader)
				2 -> _url = stringAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		
		reader.endObject()
		return Library(title = _title, thumbnail = _thumb, externalUrl = _url)
	}

	override fun toJson(writer: JsonWriter, value: Library?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		
		writer.beginObject()
		writer.name("title")
		stringAdapter.toJson(writer, value.title)
		writer.name("thumbnail")
		stringAdapter.toJson(writer, value.thumbnail)
		writer.name("external_url")
		stringAdapter.toJson(writer, value.externalUrl)
		writer.endObject()
	}
}
