// Stand-in for Firebase Performance's Trace (see FirebasePerformance.kt): start() and stop() are
// accepted and reported nowhere.
package com.google.firebase.perf.metrics

class Trace(@Suppress("UNUSED_PARAMETER") traceName: String) {
    fun start() {
    }

    fun stop() {
    }
}
