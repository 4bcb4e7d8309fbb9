// Stand-in for Crashlytics (com.crashlytics.android), which needs Fabric's servers: once started
// through Fabric.with, non-fatal exceptions given to logException are written to the device log
// instead of being uploaded.
package com.crashlytics.android

import android.content.Context
import android.util.Log
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {

    override fun onStart(context: Context) {
        started = true
    }

    companion object {
        @Volatile
        private var started = false

        @JvmStatic
        fun logException(throwable: Throwable) {
            if (started) Log.w("Crashlytics", "Non-fatal exception", throwable)
        }
    }
}
