// Stand-in for KeyValueBuilder and setCustomKeys of Firebase Crashlytics' Kotlin extensions
// (com.google.firebase:firebase-crashlytics-ktx), which no registry here serves: only the members
// the app calls. Each key is set on the served FirebaseCrashlytics instance, as the library does.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics

class KeyValueBuilder(private val crashlytics: FirebaseCrashlytics) {
    fun key(key: String, value: String) = crashlytics.setCustomKey(key, value)
}

/** Associates all key-value parameters with the reports. */
fun FirebaseCrashlytics.setCustomKeys(init: KeyValueBuilder.() -> Unit) {
    KeyValueBuilder(this).init()
}
