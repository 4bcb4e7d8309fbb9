// Stand-in for Fabric (io.fabric.sdk.android), the SDK host of Crashlytics, which no registry serves:
// Fabric.with starts the given kits once for the application.
package io.fabric.sdk.android

import android.content.Context

abstract class Kit {
    internal abstract fun onStart(context: Context)
}

class Fabric private constructor(val kits: List<Kit>) {

    companion object {
        @Volatile
        private var instance: Fabric? = null

        @JvmStatic
        @Synchronized
        fun with(context: Context, vararg kits: Kit): Fabric =
            instance ?: Fabric(kits.toList()).also { fabric ->
                instance = fabric
                fabric.kits.forEach { it.onStart(context.applicationContext) }
            }

        @JvmStatic
        fun isInitialized() = instance != null
    }
}
