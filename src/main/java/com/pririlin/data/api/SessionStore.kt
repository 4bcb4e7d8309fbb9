package com.pririlin.data.api

/**
 * loadPreference may return null, and callers must handle that case.
 */
interface SessionStore {
    fun savePreference(jwtToken: String)
    fun loadPreference(): String?
}
