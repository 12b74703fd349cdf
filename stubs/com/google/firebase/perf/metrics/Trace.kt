// Stand-in for Firebase Performance Monitoring's Trace (not served here): only the members the app calls.
// A stopped trace goes to android.util.Log under the tag "FirebasePerf" with its duration.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace private constructor(private val name: String) {
    private var started = 0L

    fun start() {
        started = SystemClock.elapsedRealtime()
    }

    fun stop() {
        Log.i("FirebasePerf", "$name took ${SystemClock.elapsedRealtime() - started} ms")
    }

    companion object {
        @JvmStatic
        fun create(name: String) = Trace(name)
    }
}
