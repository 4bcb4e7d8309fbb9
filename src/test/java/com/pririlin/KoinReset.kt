/*
 * A Robolectric test-environment plugin whose hook runs before each test's application state is
 * set up, resetting by reflection the process-wide state that the shared sandbox keeps between
 * tests.
 */
package com.pririlin

import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwner
import com.pririlin.remote.network.ServiceProvider
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric makes a new QueriesApp for every test, and its onCreate starts Koin; the Koin of the
 * previous test is stopped first, and the secured service cached with the previous test's session
 * store is dropped, the file provider's paths of the previous test's folders are forgotten, and the process
 * lifecycle counts no started activity (the previous tests' are never stopped), as a new process would
 * start (static state lives on in the shared sandbox).
 */
class KoinReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
        // The private fields of library classes are looked up by name as strings; a renamed field
        // makes the hook fail with NoSuchFieldException.
        ServiceProvider::class.java.getDeclaredField("cachedSecuredService").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Both counters go to zero and both flags to true, so the next activity start counts as
        // the first.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ProcessLifecycleOwner.get(), value)
        }
    }
}
