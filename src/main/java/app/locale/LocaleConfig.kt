/*
 * Holds the locale store, the update delegate and a mutable current locale, with a single shared
 * instance kept as a nullable companion field.
 */
package app.locale

import android.annotation.SuppressLint
import com.yariksoffice.lingver.UpdateLocaleDelegate
import com.yariksoffice.lingver.store.LocaleStore
import java.util.Locale

class LocaleConfig private constructor(
    val storage : LocaleStore,
    val delegate : UpdateLocaleDelegate
) {
    var locale : Locale = defaultLocale

    companion object {
        var instance : LocaleConfig? = null

        /**
         * Read once when the companion is initialised, so later system locale changes do not alter
         * this value.
         */
        @SuppressLint("ConstantLocale")
        val defaultLocale : Locale = Locale.getDefault()
    }
}
