package com.pririlin

import backend.Backend

/**
 * The backend stand-in at the address the app's settings name (surefire points pririlin.api.url and
 * pririlin.chat.url at pririlin.backend.port); started once per test JVM, shared by the tests that
 * run the app from its start.
 */
object AppBackend {
    fun start() {
        synchronized(System.getProperties()) {
            if (System.getProperty("pririlin.backend.started") == null) {
                Backend.start(Integer.getInteger("pririlin.backend.port"))
                System.setProperty("pririlin.backend.started", "true")
            }
        }
    }
}
