// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): the one
// served version needs a newer firebase-common than the served Analytics and Crashlytics that
// the app uses. Only the members the app calls; traces are reported nowhere.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {
    fun newTrace(traceName: String): Trace = Trace(traceName)

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
