/*
 * Converts a Profile to and from a JSON object with Moshi, using one key per constructor
 * parameter. The options table gives each key an index. fromJson matches incoming keys against it,
 * reads each value with a shared per-type adapter into a local, and then builds the Profile
 * reflectively through a constructor that also takes default-value bitmasks. That constructor is
 * cached in constructorRef after its first lookup. toJson writes every property back under the
 * same keys in the same order, so the options indices, the when branches, the constructor
 * parameter types and the newInstance arguments must all stay aligned position by position.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.Objects

class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {
    /**
     * selectName returns a key's position in this list, so order matters. Index 6 is englishName,
     * the only key whose mask bit fromJson clears, and index 8 is the key giveName, which is read
     * into givenName. Inserting or reordering a name shifts every later branch in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("anniversaryDate", "approvedDate", "couponRewarded", "custInfoModiDate", "dob", "email", "englishName", "familyName", "giveName", "loyaltyMax", "memberType", "memberUpgradePts", "mobileAppDownload", "mobileNo", "contactNo", "multipassIdentifier", "otherId", "schemeEffectDate", "schemeName", "storedValue", "upgradeRequired", "accountNumber", "asOfDate", "nationality", "ytdSpending", "country", "maritalStatus", "district", "householdSize", "childrenNo", "income", "interests", "address1", "address2", "address3", "education", "occupation", "promotionFlag", "contactNoCtyCode", "mobileNoCtyCode", "title", "logging", "changePassword")
    /**
     * A single String adapter serves every string field. The last argument is only the property
     * name Moshi can report in error messages; it does not bind the adapter to anniversaryDate.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "anniversaryDate")
    /**
     * javaObjectType requests the boxed Integer adapter so the Int? locals and properties can hold
     * null; the Double and Boolean adapters below are requested the same way.
     */
    val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "loyaltyMax")
    /**
     * multipassIdentifier is read as Any, so its value takes whatever shape Moshi's Object adapter
     * gives the JSON: a map for an object, a list for an array, or a string, number or boolean.
     */
    val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "multipassIdentifier")
    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "storedValue")
    /**
     * The List<String> type is built at runtime because a class literal cannot carry the element
     * type.
     */
    val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "interests")
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "changePassword")
    @Volatile
    var constructorRef: Constructor<Profile>? = null

    /**
     * Keys may arrive in any order. A missing key leaves its local null, a repeated key overwrites
     * the earlier value, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Profile {
        reader.beginObject()
        var anniversaryDate: String? = null
        var approvedDate: String? = null
        var couponRewarded: String? = null
        var custInfoModiDate: String? = null
        var dob: String? = null
        var email: String? = null
        var englishName: String? = null
        var familyName: String? = null
        var givenName: String? = null
        var loyaltyMax: Int? = null
        var memberType: String? = null
        var memberUpgradePts: Int? = null
        var mobileAppDownload: String? = null
        var mobileNo: String? = null
        var contactNo: String? = null
        var multipassIdentifier: Any? = null
        var otherId: String? = null
        var schemeEffectDate: String? = null
        var schemeName: String? = null
        var storedValue: Double? = null
        var upgradeRequired: Int? = null
        var accountNumber: String? = null
        var asOfDate: String? = null
        var nationality: String? = null
        var ytdSpending: Double? = null
        var country: String? = null
        var maritalStatus: String? = null
        var district: String? = null
        var householdSize: String? = null
        var childrenNo: String? = null
        var income: String? = null
        var interests: List<String>? = null
        var address1: String? = null
        var address2: String? = null
        var address3: String? = null
        var education: String? = null
        var occupation: String? = null
        var promotionFlag: String? = null
        var contactNoCtyCode: String? = null
        var mobileNoCtyCode: String? = null
        var title: String? = null
        var logging: String? = null
        var changePassword: Boolean? = null
        // A set bit tells the constructor to use the declared default for that position
        // (parameters 0–31). Starting at -1 sets all 32 bits.
        var mask0 = -1
        // hasNext turns false at the object's closing brace, so the loop runs once per key.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> anniversaryDate = stringAdapter.fromJson(reader)
                1 -> approvedDate = stringAdapter.fromJson(reader)
                2 -> couponRewarded = stringAdapter.fromJson(reader)
                3 -> custInfoModiDate = stringAdapter.fromJson(reader)
                4 -> dob = stringAdapter.fromJson(reader)
                5 -> email = stringAdapter.fromJson(reader)
                // Worked value: -1 and 0xFFFFFFBF clears only 0x40, bit 6, the seventh parameter.
                // A second englishName key clears the same bit again with no further change.
                6 -> {
                    englishName = stringAdapter.fromJson(reader)
                    // Mark englishName as present so its default value is not used
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> familyName = stringAdapter.fromJson(reader)
                // The JSON key at this index is giveName; its value lands in givenName.
                8 -> givenName = stringAdapter.fromJson(reader)
                9 -> loyaltyMax = integerAdapter.fromJson(reader)
                10 -> memberType = stringAdapter.fromJson(reader)
                11 -> memberUpgradePts = integerAdapter.fromJson(reader)
                12 -> mobileAppDownload = stringAdapter.fromJson(reader)
                13 -> mobileNo = stringAdapter.fromJson(reader)
                14 -> contactNo = stringAdapter.fromJson(reader)
                15 -> multipassIdentifier = anyAdapter.fromJson(reader)
                16 -> otherId = stringAdapter.fromJson(reader)
                17 -> schemeEffectDate = stringAdapter.fromJson(reader)
                18 -> schemeName = stringAdapter.fromJson(reader)
                19 -> storedValue = doubleAdapter.fromJson(reader)
                20 -> upgradeRequired = integerAdapter.fromJson(reader)
                21 -> accountNumber = stringAdapter.fromJson(reader)
                22 -> asOfDate = stringAdapter.fromJson(reader)
                23 -> nationality = stringAdapter.fromJson(reader)
                24 -> ytdSpending = doubleAdapter.fromJson(reader)
                25 -> country = stringAdapter.fromJson(reader)
                26 -> maritalStatus = stringAdapter.fromJson(reader)
                27 -> district = stringAdapter.fromJson(reader)
                28 -> householdSize = stringAdapter.fromJson(reader)
                29 -> childrenNo = stringAdapter.fromJson(reader)
                30 -> income = stringAdapter.fromJson(reader)
                // interests is read as List<String>. The constructor lookup names MutableList,
                // which is the same java.util.List class at runtime.
                31 -> interests = stringListAdapter.fromJson(reader)
                32 -> address1 = stringAdapter.fromJson(reader)
                33 -> address2 = stringAdapter.fromJson(reader)
                34 -> address3 = stringAdapter.fromJson(reader)
                35 -> education = stringAdapter.fromJson(reader)
                36 -> occupation = stringAdapter.fromJson(reader)
                37 -> promotionFlag = stringAdapter.fromJson(reader)
                38 -> contactNoCtyCode = stringAdapter.fromJson(reader)
                39 -> mobileNoCtyCode = stringAdapter.fromJson(reader)
                40 -> title = stringAdapter.fromJson(reader)
                41 -> logging = stringAdapter.fromJson(reader)
                42 -> changePassword = booleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName returned -1 because the key is not in options, so the name and
                    // its whole value, including any nested object or array, are consumed and
                    // dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, which leaves the reader just after this object for any
        // enclosing adapter.
        reader.endObject()
        // The volatile field is read once into a local so the null check and the later use see the
        // same value.
        val localConstructor = this.constructorRef
        // Synthetic constructor taking the default-value masks and the constructor marker
        val constructor = localConstructor ?: Profile::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Any::class.java, String::class.java, String::class.java, String::class.java, Double::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Double::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, MutableList::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
            // Stores the constructor found on the first lookup so later parses skip the reflective
            // search.
            this@ProfileJsonAdapter.constructorRef = this
        }
        // Arguments follow the same 43-position order as the parameter types. mask0 covers
        // parameters 0–31, while the second mask, passed as -1, covers parameters 32–42 (address1
        // through changePassword) and leaves all their bits set. The final null fills the marker
        // slot. An exception thrown by the Profile constructor arrives wrapped in
        // InvocationTargetException.
        return constructor.newInstance(anniversaryDate, approvedDate, couponRewarded, custInfoModiDate, dob, email, englishName, familyName, givenName, loyaltyMax, memberType, memberUpgradePts, mobileAppDownload, mobileNo, contactNo, multipassIdentifier, otherId, schemeEffectDate, schemeName, storedValue, upgradeRequired, accountNumber, asOfDate, nationality, ytdSpending, country, maritalStatus, district, householdSize, childrenNo, income, interests, address1, address2, address3, education, occupation, promotionFlag, contactNoCtyCode, mobileNoCtyCode, title, logging, changePassword, mask0, -1, null)
    }

    /**
     * Writes all 43 properties under fixed keys, so fromJson can read the output back. A null
     * value throws NullPointerException with the message below; wrapping this adapter with
     * nullSafe() lets null be written instead.
     */
    override fun toJson(writer: JsonWriter, value: Profile?) {
        val requireNonNull: Profile = Objects.requireNonNull<Profile>(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("anniversaryDate")
        stringAdapter.toJson(writer, requireNonNull.anniversaryDate)
        writer.name("approvedDate")
        stringAdapter.toJson(writer, requireNonNull.approvedDate)
        writer.name("couponRewarded")
        stringAdapter.toJson(writer, requireNonNull.couponRewarded)
        writer.name("custInfoModiDate")
        stringAdapter.toJson(writer, requireNonNull.custInfoModiDate)
        writer.name("dob")
        stringAdapter.toJson(writer, requireNonNull.dob)
        writer.name("email")
        stringAdapter.toJson(writer, requireNonNull.email)
        writer.name("englishName")
        stringAdapter.toJson(writer, requireNonNull.englishName)
        writer.name("familyName")
        stringAdapter.toJson(writer, requireNonNull.familyName)
        // givenName is written under giveName, the same key fromJson reads it from.
        writer.name("giveName")
        stringAdapter.toJson(writer, requireNonNull.givenName)
        writer.name("loyaltyMax")
        integerAdapter.toJson(writer, requireNonNull.loyaltyMax)
        writer.name("memberType")
        stringAdapter.toJson(writer, requireNonNull.memberType)
        writer.name("memberUpgradePts")
        integerAdapter.toJson(writer, requireNonNull.memberUpgradePts)
        writer.name("mobileAppDownload")
        stringAdapter.toJson(writer, requireNonNull.mobileAppDownload)
        writer.name("mobileNo")
        stringAdapter.toJson(writer, requireNonNull.mobileNo)
        writer.name("contactNo")
        stringAdapter.toJson(writer, requireNonNull.contactNo)
        writer.name("multipassIdentifier")
        anyAdapter.toJson(writer, requireNonNull.multipassIdentifier)
        writer.name("otherId")
        stringAdapter.toJson(writer, requireNonNull.otherId)
        writer.name("schemeEffectDate")
        stringAdapter.toJson(writer, requireNonNull.schemeEffectDate)
        writer.name("schemeName")
        stringAdapter.toJson(writer, requireNonNull.schemeName)
        writer.name("storedValue")
        doubleAdapter.toJson(writer, requireNonNull.storedValue)
        writer.name("upgradeRequired")
        integerAdapter.toJson(writer, requireNonNull.upgradeRequired)
        writer.name("accountNumber")
        stringAdapter.toJson(writer, requireNonNull.accountNumber)
        writer.name("asOfDate")
        stringAdapter.toJson(writer, requireNonNull.asOfDate)
        writer.name("nationality")
        stringAdapter.toJson(writer, requireNonNull.nationality)
        writer.name("ytdSpending")
        doubleAdapter.toJson(writer, requireNonNull.ytdSpending)
        writer.name("country")
        stringAdapter.toJson(writer, requireNonNull.country)
        writer.name("maritalStatus")
        stringAdapter.toJson(writer, requireNonNull.maritalStatus)
        writer.name("district")
        stringAdapter.toJson(writer, requireNonNull.district)
        writer.name("householdSize")
        stringAdapter.toJson(writer, requireNonNull.householdSize)
        writer.name("childrenNo")
        stringAdapter.toJson(writer, requireNonNull.childrenNo)
        writer.name("income")
        stringAdapter.toJson(writer, requireNonNull.income)
        writer.name("interests")
        stringListAdapter.toJson(writer, requireNonNull.interests)
        writer.name("address1")
        stringAdapter.toJson(writer, requireNonNull.address1)
        writer.name("address2")
        stringAdapter.toJson(writer, requireNonNull.address2)
        writer.name("address3")
        stringAdapter.toJson(writer, requireNonNull.address3)
        writer.name("education")
        stringAdapter.toJson(writer, requireNonNull.education)
        writer.name("occupation")
        stringAdapter.toJson(writer, requireNonNull.occupation)
        writer.name("promotionFlag")
        stringAdapter.toJson(writer, requireNonNull.promotionFlag)
        writer.name("contactNoCtyCode")
        stringAdapter.toJson(writer, requireNonNull.contactNoCtyCode)
        writer.name("mobileNoCtyCode")
        stringAdapter.toJson(writer, requireNonNull.mobileNoCtyCode)
        writer.name("title")
        stringAdapter.toJson(writer, requireNonNull.title)
        writer.name("logging")
        stringAdapter.toJson(writer, requireNonNull.logging)
        writer.name("changePassword")
        booleanAdapter.toJson(writer, requireNonNull.changePassword)
        // Closes the object opened by beginObject after the last property, changePassword.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type whenever the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Profile)"
    }
}
