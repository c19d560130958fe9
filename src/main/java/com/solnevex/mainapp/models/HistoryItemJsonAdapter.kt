/*
 * Converts HistoryItem to and from a JSON object with seven keys: remarks, amount,
 * transaction_date_time, location, txn_type, receipt and name. All seven are read and written as
 * strings through one shared String adapter. fromJson stores each value in a local as its key
 * arrives and skips unknown keys. It builds the HistoryItem only after the closing brace, so key
 * order in the input does not matter and a missing key leaves its property null. toJson writes the
 * same seven keys in a fixed order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HistoryItemJsonAdapter(moshi: Moshi) : JsonAdapter<HistoryItem>() {
    /**
     * selectName returns a position in this list, so the when branches in fromJson must follow
     * this order; renaming or reordering a key here means changing the matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("remarks", "amount",
            "transaction_date_time", "location", "txn_type", "receipt", "name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "remarks")

    override fun toString(): String = "GeneratedJsonAdapter(HistoryItem)"

    override fun fromJson(reader: JsonReader): HistoryItem {
        var _remarks: String? = null
        var _amount: String? = null
        var _date: String? = null
        var _location: String? = null
        var _type: String? = null
        var _receipt: String? = null
        var _name: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // A key seen twice overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> _remarks = stringAdapter.fromJson(reader)
                1 -> _amount = stringAdapter.fromJson(reader)
                2 -> _date = stringAdapter.fromJson(reader)
                3 -> _location = stringAdapter.fromJson(reader)
                4 -> _type = stringAdapter.fromJson(reader)
                5 -> _receipt = stringAdapter.fromJson(reader)
                6 -> _name = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return HistoryItem(remarks = _remarks, amount = _amount, datetime = _date, location = _location,
                txnType = _type, receipt = _receipt, name = _name)
    }

    override fun toJson(writer: JsonWriter, value: HistoryItem?) {
        // A null HistoryItem is rejected here; wrapping the adapter with nullSafe() is what lets
        // null be written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("remarks")
        stringAdapter.toJson(writer, value.remarks)
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("transaction_date_time")
        stringAdapter.toJson(writer, value.datetime)
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.name("txn_type")
        stringAdapter.toJson(writer, value.txnType)
        writer.name("receipt")
        stringAdapter.toJson(writer, value.receipt)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
