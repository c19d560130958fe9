/*
 * Converts HomepageDataLists to and from JSON, handing the splash ad, the two lists and the hidden
 * flag to adapters obtained from Moshi for each type. isHidden has a default value, so fromJson
 * records in a bit mask whether is_hidden appeared. It then builds the object through the Kotlin
 * synthetic default-argument constructor, which is found by reflection once and cached. toJson
 * writes all four keys in a fixed order.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomepageDataListsJsonAdapter(moshi: Moshi) : JsonAdapter<HomepageDataLists>() {
    private val options: JsonReader.Options = JsonReader.Options.of("splash_ad", "banner_set",
            "happenings", "is_hidden")

    private val nullableSplashAdAdapter: JsonAdapter<SplashAd?> = moshi.adapter(SplashAd::class.java, emptySet(), "splashAd")

    /**
     * Built from a parameterized List<HomeBanner> type, so Moshi supplies a list adapter that
     * reads and writes each element with the HomeBanner adapter.
     */
    private val nullableListOfNullableHomeBannerAdapter: JsonAdapter<List<HomeBanner?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HomeBanner::class.java), emptySet(),
                    "bannerSet")

    private val nullableListOfNullableHappeningAdapter: JsonAdapter<List<Happening?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Happening::class.java), emptySet(),
                    "happenings")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isHidden")

    /**
     * Set on the first fromJson call; it is volatile so other threads see it, and a race only
     * repeats the lookup of the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<HomepageDataLists>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HomepageDataLists)"

    override fun fromJson(reader: JsonReader): HomepageDataLists {
        // A set bit tells the synthetic constructor to use the parameter's default value
        var mask = -1
        var ad: SplashAd? = null
        var banners: List<HomeBanner?>? = null
        var happenings: List<Happening?>? = null
        var hidden: Boolean? = null
        reader.beginObject()

        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ad = nullableSplashAdAdapter.fromJson(reader)
                1 -> banners = nullableListOfNullableHomeBannerAdapter.fromJson(reader)
                2 -> happenings = nullableListOfNullableHappeningAdapter.fromJson(reader)
                3 -> {
                    hidden = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 3, which belongs to the fourth parameter, isHidden: -1 and
                    // 0xFFFFFFF7 gives -9. With the bit cleared, the constructor takes hidden as
                    // read, even null. If the key is absent, the bit stays set and the constructor
                    // uses the default false. The other bits stay set, but no other parameter has
                    // a default.
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter list is the four properties followed by the Int mask and the marker type
        // that sets the synthetic constructor apart from the primary one.
        val localConstructorRef: Constructor<HomepageDataLists> = this.constructorRef
                ?: HomepageDataLists::class.java.getDeclaredConstructor(SplashAd::class.java,
                        List::class.java,
                        List::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructorRef.newInstance(ad, banners, happenings, hidden, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: HomepageDataLists?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("splash_ad")
        nullableSplashAdAdapter.toJson(writer, value.splashAd)
        writer.name("banner_set")
        nullableListOfNullableHomeBannerAdapter.toJson(writer, value.bannerSet)
        writer.name("happenings")
        nullableListOfNullableHappeningAdapter.toJson(writer, value.happenings)
        writer.name("is_hidden")
        nullableBooleanAdapter.toJson(writer, value.isHidden)
        writer.endObject()
    }
}
