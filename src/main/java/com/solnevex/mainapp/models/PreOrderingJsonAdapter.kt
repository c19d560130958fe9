/*
 * Converts PreOrdering objects to and from a flat JSON object through Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed table of nine names and hands the value to a
 * nullable String or Int adapter, while toJson writes the same nine keys in the same order. Both
 * delegate adapters are obtained once from the Moshi instance at construction and reused on every
 * call.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class PreOrderingJsonAdapter(
	moshi: Moshi
) : JsonAdapter<PreOrdering>() {
	/**
	 * Each name's position here is the index selectName returns, so the numbered branches in
	 * fromJson depend on this order; inserting or reordering a name means renumbering them.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("title", "thumbnail_url", "external_url",
			"content", "content_en", "open_eshop", "price", "description", "date")

	/**
	 * One adapter serves all eight string-valued keys.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

	/**
	 * javaObjectType asks for the boxed Integer, so a JSON null decodes to null, while a value
	 * that cannot be read as an int throws.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
			"openEshop")

	@Throws(IOException::class)
	override fun fromJson(reader: JsonReader): PreOrdering {
		// Every field starts null, so a key absent from the JSON leaves that property null, and a
		// key that appears twice keeps its last value.
		var title: String? = null
		var thumbnailUrl: String? = null
		var externalUrl: String? = null
		var content: String? = null
		var contentEn: String? = null
		var openEshop: Int? = null
		var price: String? = null
		var description: String? = null
		var date: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(this.options)) {
				0 -> title = nullableStringAdapter.fromJson(reader)
				1 -> thumbnailUrl = nullableStringAdapter.fromJson(reader)
				2 -> externalUrl = nullableStringAdapter.fromJson(reader)
				3 -> content = nullableStringAdapter.fromJson(reader)
				4 -> contentEn = nullableStringAdapter.fromJson(reader)
				5 -> openEshop = nullableIntAdapter.fromJson(reader)
				6 -> price = nullableStringAdapter.fromJson(reader)
				7 -> description = nullableStringAdapter.fromJson(reader)
				8 -> date = nullableStringAdapter.fromJson(reader)
				-1 -> {
					// Unknown key: skip both the name and its value
					reader.skipName()
					// selectName returning -1 has not consumed the name, so both the name and its
					// value must be skipped to keep the reader aligned.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Even an empty object yields a PreOrdering with all nine properties null.
		return PreOrdering(title, thumbnailUrl, externalUrl, content, contentEn, openEshop, price, description, date)
	}

	@Throws(IOException::class)
	override fun toJson(writer: JsonWriter, value: PreOrdering?) {
		// Callers holding a possibly null PreOrdering wrap this adapter with nullSafe(), which
		// writes the JSON null itself.
		val eshopItem = value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		writer.beginObject()
		writer.name("title")
		// A null property goes through the writer's nullValue(), so whether its name appears in
		// the output follows the writer's serializeNulls setting.
		this.nullableStringAdapter.toJson(writer, eshopItem.title)
		writer.name("thumbnail_url")
		this.nullableStringAdapter.toJson(writer, eshopItem.thumbnailUrl)
		writer.name("external_url")
		this.nullableStringAdapter.toJson(writer, eshopItem.externalUrl)
		writer.name("content")
		this.nullableStringAdapter.toJson(writer, eshopItem.content)
		writer.name("content_en")
		this.nullableStringAdapter.toJson(writer, eshopItem.content_en)
		writer.name("open_eshop")
		this.nullableIntAdapter.toJson(writer, eshopItem.openEshop)
		writer.name("price")
		this.nullableStringAdapter.toJson(writer, eshopItem.price)
		writer.name("description")
		this.nullableStringAdapter.toJson(writer, eshopItem.description)
		writer.name("date")
		this.nullableStringAdapter.toJson(writer, eshopItem.date)
		writer.endObject()
	}

	override fun toString(): String {
		return "GeneratedJsonAdapter(PreOrdering)"
	}
}
