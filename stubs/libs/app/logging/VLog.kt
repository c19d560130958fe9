// Stand-in for the dev-only on-device log viewer library (unidentified; R8 named it g.c.a.a.a), which no registry serves: only the members the app calls.
package app.logging

import android.app.Activity
import android.content.Context

class VLog private constructor() {

    companion object {
        private var instance: VLog? = null

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): VLog =
            instance ?: VLog().also { instance = it }

        /** The dev flavor's hook on a started activity (the viewer's entry point); nothing to show here. */
        @JvmStatic
        fun attach(activity: Activity) {
        }
    }
}
