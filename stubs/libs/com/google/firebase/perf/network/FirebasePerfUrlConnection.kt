// Stand-in for Firebase Performance's URL connection instrumentation (see
// FirebasePerformance.kt): the connection is returned as it is, unmeasured.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
