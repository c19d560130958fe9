/*
 * Parses and writes EShopCoupon with Moshi; because balance has a default, fromJson records in a
 * bit mask which keys were present and builds the object through Kotlin's synthetic
 * default-argument constructor, which is found once by reflection and cached.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EShopCouponJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EShopCoupon>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("discount_code", "title", "description", "valid_to", "tnc", "balance")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "discountCode")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "balance")

  /**
   * Volatile makes a constructor cached by one thread visible to the others; two threads racing
   * may each do the lookup, and both get the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<EShopCoupon>? = null

  override fun fromJson(reader: JsonReader): EShopCoupon? {
    var discountCode: String? = null
    var title: String? = null
    var description: String? = null
    var validTo: String? = null
    var tnc: String? = null
    var balance: Int? = 0
    // A set bit i means "use the default for parameter i"; starting at -1 sets every bit, but only
    // balance has a default to apply.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> discountCode = nullableStringAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> validTo = nullableStringAdapter.fromJson(reader)
        4 -> tnc = nullableStringAdapter.fromJson(reader)
        5 -> {
          balance = nullableIntAdapter.fromJson(reader)
          // Clears bit 5 (value 32), balance's position, so a present key wins even when its value
          // is null: absent gives 0, "balance": null gives null, and "balance": 7 gives 7.
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // The types must match the data class parameters in order, followed by the int mask and the
      // marker; changing EShopCoupon's constructor means updating this list and the mask bit
      // together.
      localConstructorRef = EShopCoupon::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
    }
    return localConstructorRef!!.newInstance(
        discountCode,
        title,
        description,
        validTo,
        tnc,
        balance,
        mask0,
        /* accessor_constructor_marker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: EShopCoupon?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("discount_code")
    nullableStringAdapter.toJson(writer, value_.discountCode)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("valid_to")
    nullableStringAdapter.toJson(writer, value_.validTo)
    writer.name("tnc")
    // The property termsOfUse is written under the key "tnc", the same key fromJson reads it from.
    nullableStringAdapter.toJson(writer, value_.termsOfUse)
    writer.name("balance")
    nullableIntAdapter.toJson(writer, value_.balance)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("EShopCoupon").append(')')
    }
}
