// Stand-in for Firebase Crashlytics' Kotlin extensions (com.google.firebase:firebase-crashlytics-ktx),
// which no registry here serves: only the members the app calls. It gives the served
// FirebaseCrashlytics instance, as the library does.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
