/*
 * Converts a ProfileOptionsGroup to and from a JSON object whose nine keys each hold a list of
 * ProfileOption. The init block builds the key table and two list adapters from the given Moshi.
 * fromJson matches each incoming key against that table by index and stores the list in a local,
 * then builds the group from the locals. toJson writes the same nine keys in the same order, so
 * the table order, the when branches and the write order all have to stay aligned.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class ProfileOptionsGroupJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileOptionsGroup>() {
    /**
     * Key table whose positions 0 to 8 are the selectName results handled in fromJson; reordering
     * it remaps every field.
     */
    private val options: JsonReader.Options
    private val titleAdapter: JsonAdapter< List<ProfileOption>?>
    private val listAdapter: JsonAdapter< List<ProfileOption>?>
    /**
     * Keys absent from the object leave their list null, and a key that appears twice keeps the
     * last value read.
     */
    override fun fromJson(reader: JsonReader): ProfileOptionsGroup? {
        var title: List<ProfileOption>? = null
        var maritalStatus: List<ProfileOption>? = null
        var country: List<ProfileOption>? = null
        var interest: List<ProfileOption>? = null
        var nationality: List<ProfileOption>? = null
        var income: List<ProfileOption>? = null
        var childrenNo: List<ProfileOption>? = null
        var household: List<ProfileOption>? = null
        var district: List<ProfileOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> maritalStatus = listAdapter.fromJson(reader)
                2 -> country = listAdapter.fromJson(reader)
                3 -> interest = listAdapter.fromJson(reader)
                4 -> nationality = listAdapter.fromJson(reader)
                5 -> income = listAdapter.fromJson(reader)
                6 -> childrenNo = listAdapter.fromJson(reader)
                7 -> household = listAdapter.fromJson(reader)
                8 -> district = listAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are passed by position, so their order has to match the ProfileOptionsGroup
        // constructor parameters; the householdSize key arrives here through the household local.
        return ProfileOptionsGroup(
            title, maritalStatus, country, interest, nationality, income, childrenNo, household, district
        )
    }

    /**
     * A null group throws rather than writing JSON null; null list fields are handed to the list
     * adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value: ProfileOptionsGroup?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("maritalStatus")
        listAdapter.toJson(writer, value.maritalStatus)
        writer.name("country")
        listAdapter.toJson(writer, value.country)
        writer.name("interest")
        listAdapter.toJson(writer, value.interest)
        writer.name("nationality")
        listAdapter.toJson(writer, value.nationality)
        writer.name("income")
        listAdapter.toJson(writer, value.income)
        writer.name("childrenNo")
        listAdapter.toJson(writer, value.childrenNo)
        writer.name("householdSize")
        listAdapter.toJson(writer, value.householdSize)
        writer.name("district")
        listAdapter.toJson(writer, value.district)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProfileOptionsGroup)"
    }

    init {
        options = JsonReader.Options.of(
            "title",
            "maritalStatus",
            "country",
            "interest",
            "nationality",
            "income",
            "childrenNo",
            "householdSize",
            "district"
        )
        val type: Type = Types.newParameterizedType(
            List::class.java, ProfileOption::class.java
        )
        val emptySet: Set<Annotation> = emptySet()
        titleAdapter = moshi.adapter(type, emptySet, "title")
        listAdapter =
            moshi.adapter(type, emptySet, "maritalStatus")
    }
}
