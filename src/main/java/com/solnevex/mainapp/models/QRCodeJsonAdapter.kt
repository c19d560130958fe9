/*
 * Reads and writes QRCode as a JSON object with five keys. One nullable string adapter serves
 * qrcode, expiry_date and logging, an Int adapter serves server_time, and a separate string
 * adapter serves va_account_number. fromJson gathers values into nullable locals while scanning
 * keys. After the object is closed, it throws if either required key never appeared, and otherwise
 * builds the QRCode.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QRCodeJsonAdapter(moshi: Moshi) : JsonAdapter<QRCode>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "qrcode", "expiry_date", "logging",
        "server_time", "va_account_number"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "qrcode"
    )
    private val serverTimeAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "server_time"
    )
    private val vaAccountNumberAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "va_account_number"
    )

    override fun fromJson(reader: JsonReader): QRCode? {
        var qrcode: String? = null
        var expiryDate: String? = null
        var logging: String? = null
        // Kept nullable even though the property is not, so a null after the loop means the key
        // was absent.
        var serverTime: Int? = null
        var vaAccountNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> qrcode = stringAdapter.fromJson(reader)
                1 -> expiryDate = stringAdapter.fromJson(reader)
                2 -> logging = stringAdapter.fromJson(reader)
                // A key present with a JSON null value is rejected here, separately from a key
                // that is missing.
                3 -> serverTime = serverTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "server_time",
                    "server_time", reader
                )
                4 -> vaAccountNumber = vaAccountNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "va_account_number",
                    "va_account_number", reader
                )
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so the whole object is consumed first; with
        // {"qrcode":"x"} the error names server_time, since it is checked before
        // va_account_number.
        if (serverTime == null) {
            throw Util.missingProperty("server_time", "server_time", reader)
        }
        if (vaAccountNumber == null) {
            throw Util.missingProperty(
                "va_account_number",
                "va_account_number", reader
            )
        }
        return QRCode(qrcode, expiryDate, logging, serverTime, vaAccountNumber)
    }

    /**
     * A null QRCode throws instead of writing JSON null; keys are written in the same order as the
     * options table.
     */
    override fun toJson(writer: JsonWriter, value: QRCode?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qrcode")
        stringAdapter.toJson(writer, value.qrcode)
        writer.name("expiry_date")
        stringAdapter.toJson(writer, value.expiry_date)
        writer.name("logging")
        stringAdapter.toJson(writer, value.logging)
        writer.name("server_time")
        serverTimeAdapter.toJson(writer, value.server_time)
        writer.name("va_account_number")
        vaAccountNumberAdapter.toJson(writer, value.va_account_number)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(QRCode)"
    }

}
