/*
 * Test variant of QueriesApp that builds each content provider the package's manifest lists and
 * attaches it to the app before the app's own start runs. Afterwards it drains the main looper, so
 * work the start posted there has run before the test body.
 */
package com.pririlin

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's application as Robolectric starts it (it takes Test<name> in place of <name>), with the
 * manifest's content providers created before onCreate, as the system does; Robolectric 4.18 leaves that
 * to the test (so the process lifecycle and the Firebase stand-in start with the app). What the start posts
 * to the main thread (Firebase's token) runs before the test goes on, as the system's main thread would
 * run it; tests that swap the app's Koin graph would otherwise have it run against theirs.
 */
class TestQueriesApp : QueriesApp() {
    override fun onCreate() {
        // Each provider is built through its no-argument constructor and attachInfo gives it this
        // app as its context and runs its onCreate; the !! throws if the manifest lists no
        // providers.
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers!!.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it)
        }
        super.onCreate()
        // idle() runs only the tasks already due on the paused main looper; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
