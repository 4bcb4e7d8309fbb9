// Stand-in for Firebase's FirebaseInitProvider (com.google.firebase:firebase-common), the provider that the
// library's manifest declares so that Firebase starts with the app. As the SDK does, it makes this
// installation's token (FirebaseInstanceId) and hands it to the app's messaging service (the one that handles
// com.google.firebase.MESSAGING_EVENT) through onNewToken, on the main thread once the application has started.
package com.google.firebase.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService

class FirebaseInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        val context = context!!
        val service = context.packageManager.queryIntentServices(
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.packageName), 0)
            .firstOrNull()?.serviceInfo?.name ?: return false
        // Hands a token over on every app start; the real SDK calls onNewToken only when a new
        // token is generated.
        Handler(Looper.getMainLooper()).post {
            // The service class is instantiated by reflection and never started, so it gets no
            // Context and onCreate is not called, unlike the real SDK, which calls onNewToken on
            // the running service.
            val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
            (Class.forName(service).getDeclaredConstructor().newInstance() as FirebaseMessagingService).onNewToken(token)
        }
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
