// Stand-in for Firebase Performance's Trace (see FirebasePerformance.kt): measures the time
// between start() and stop().
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    private var startNanos = 0L
    var durationNanos = 0L
        private set

    fun start() {
        startNanos = System.nanoTime()
    }

    fun stop() {
        durationNanos = System.nanoTime() - startNanos
    }
}
