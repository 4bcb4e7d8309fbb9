/*
 * A token property plus save and load calls. Loading may yield null.
 */
package com.pririlin.data.api

interface SessionStore {
    var token: String
    fun savePreference(jwtToken: String)
    fun loadPreference(): String?
}
