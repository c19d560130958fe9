// Stand-in for the Lingver library (com.yariksoffice:lingver), which no registry serves: only the
// members the app calls. It applies the chosen locale to the default locale and to the
// resources of the application and of the given context; the app stores the choice itself.
package com.yariksoffice.lingver

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class Lingver private constructor(private val application: Application) {

    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        update(context, locale)
        update(application, locale)
    }

    private fun update(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private var instance: Lingver? = null

        @JvmStatic
        fun init(application: Application): Lingver = Lingver(application).also { instance = it }

        @JvmStatic
        fun getInstance(): Lingver = instance ?: throw IllegalStateException("Lingver should be initialized first")
    }
}
