// Stand-in for the Places SDK (com.google.android.libraries.places), which needs Google's servers:
// initialize keeps the application context and API key that the Places client would use.
package com.google.android.libraries.places.api

import android.content.Context

/**
 * Has no createClient, so no PlacesClient can be made, unlike the real Places.
 */
object Places {

    private var context: Context? = null
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.context = context.applicationContext
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized() = apiKey != null
}
