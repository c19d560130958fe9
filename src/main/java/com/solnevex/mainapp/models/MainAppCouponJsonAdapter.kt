/*
 * Turns a JSON object into a MainAppCoupon and back, one key at a time. Reading matches each name
 * against a fixed option table and hands the value to one of three shared adapters, for String,
 * Int or Boolean. The coupon is built only after endObject, and keys the table does not know are
 * skipped. Writing emits all eleven keys in the same fixed order. Both directions depend on the
 * options order, the when indexes and the constructor argument order staying in step.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

import kotlin.collections.emptySet

class MainAppCouponJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MainAppCoupon>() {

    /**
     * A key's position in this list is the index selectName returns, so index 2 is balance and 10
     * is soon_to_expired. Adding or reordering a key means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "card_seq_no",
        "name",
        "balance",
        "count",
        "valid_start_date",
        "valid_end_date",
        "ent_expiry_date",
        "terms",
        "image",
        "description",
        "soon_to_expired"
    )

    /**
     * This one instance is shared by all eight String fields, not only cardSeqNo.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardSeqNo")

    /**
     * javaObjectType asks for the boxed Integer type, so a JSON null reads as null instead of
     * failing as it would for a primitive int.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "balance")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "soonToExpire")

    /**
     * Every local starts null and is overwritten only when its key appears. So
     * {"name":"A","extra":1} gives a coupon with name A and the other ten fields null. A key
     * repeated in the object is read again, and the later value wins.
     */
    override fun fromJson(reader: JsonReader): MainAppCoupon {
        reader.beginObject()
        var cardSeqNo: String? = null
        var name: String? = null
        var balance: Int? = null
        var count: Int? = null
        var validStartDate: String? = null
        var validEndDate: String? = null
        var entExpiryDate: String? = null
        var terms: String? = null
        var image: String? = null
        var description: String? = null
        var soonToExpire: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cardSeqNo = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> balance = intAdapter.fromJson(reader)
                3 -> count = intAdapter.fromJson(reader)
                4 -> validStartDate = stringAdapter.fromJson(reader)
                5 -> validEndDate = stringAdapter.fromJson(reader)
                6 -> entExpiryDate = stringAdapter.fromJson(reader)
                7 -> terms = stringAdapter.fromJson(reader)
                8 -> image = stringAdapter.fromJson(reader)
                9 -> description = stringAdapter.fromJson(reader)
                10 -> soonToExpire = booleanAdapter.fromJson(reader)
                -1 -> {
                    // unknown name: skip it and its value
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName must run before
                    // skipValue or the value would be read as a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MainAppCoupon(
            cardSeqNo,
            name,
            balance,
            count,
            validStartDate,
            validEndDate,
            entExpiryDate,
            terms,
            image,
            description,
            soonToExpire
        )
    }

    override fun toJson(writer: JsonWriter, value: MainAppCoupon?) {
        // A null coupon throws NullPointerException here with this message. Wrapping the adapter
        // with nullSafe() lets a null be written as JSON null instead.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("card_seq_no")
        // Each key is named before its value. A null property still goes through its adapter, and
        // Moshi's writer then drops the name and value pair unless serializeNulls is enabled.
        stringAdapter.toJson(writer, value!!.cardSeqNo)
        writer.name("name")
        stringAdapter.toJson(writer, value!!.name)
        writer.name("balance")
        intAdapter.toJson(writer, value!!.balance)
        writer.name("count")
        intAdapter.toJson(writer, value!!.count)
        writer.name("valid_start_date")
        stringAdapter.toJson(writer, value!!.validStartDate)
        writer.name("valid_end_date")
        stringAdapter.toJson(writer, value!!.validEndDate)
        writer.name("ent_expiry_date")
        stringAdapter.toJson(writer, value!!.entExpiryDate)
        writer.name("terms")
        stringAdapter.toJson(writer, value!!.terms)
        writer.name("image")
        stringAdapter.toJson(writer, value!!.image)
        writer.name("description")
        stringAdapter.toJson(writer, value!!.description)
        writer.name("soon_to_expired")
        booleanAdapter.toJson(writer, value!!.soonToExpire)
        writer.endObject()
    }

    /**
     * Returns the fixed text GeneratedJsonAdapter(MainAppCoupon). The builder size is only an
     * initial capacity.
     */
    override fun toString(): String {
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("MainAppCoupon").append(')')
        return sb.toString()
    }
}
