package com.pririlin

import com.pririlin.remote.network.ServiceProvider
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric makes a new QueriesApp for every test, and its onCreate starts Koin; the Koin of the
 * previous test is stopped first, and the secured service cached with the previous test's session
 * store is dropped, as a new process would start (static state lives on in the shared sandbox).
 */
class KoinReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        stopKoin()
        ServiceProvider::class.java.getDeclaredField("cachedSecuredService").apply { isAccessible = true }.set(null, null)
    }
}
