// Stands in for Google Sign-In (play-services-auth: GoogleSignIn, GoogleSignInClient, GoogleSignInOptions,
// GoogleSignInAccount, GoogleSignInStatusCodes). The Google accounts of this device are held here
// (addDeviceAccount, for a test or a demo); the sign-in intent is answered by the account picker with
// the chosen account's name (AccountManager.KEY_ACCOUNT_NAME), and the signed-in account gets an ID token
// (header.payload.signature, the payload naming its e-mail, name and the requested client id).
// No Google service is reached; the Task types are the real play-services-tasks ones.
package com.google.android.gms.auth.api.signin

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.util.Base64
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object GoogleSignIn {
    private val deviceAccounts = LinkedHashMap<String, String>()
    /**
     * Held only in memory, so silentSignIn fails again after the process restarts; the real
     * library keeps the last signed-in account across restarts.
     */
    internal var signedIn: GoogleSignInAccount? = null
    internal var clientId: String? = null

    /** Adds a Google account (e-mail and display name) to this device. */
    @JvmStatic
    fun addDeviceAccount(email: String, displayName: String) {
        deviceAccounts[email] = displayName
    }

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
        val name = deviceAccounts[email]
            ?: return Tasks.forException(ApiException(Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        return Tasks.forResult(GoogleSignInAccount(idToken(email!!, name), name, email).also { signedIn = it })
    }

    /**
     * Unlike a Google ID token, this one names alg none, has no iss, sub or exp claims, and ends
     * in the word unsigned in place of a signature, so it cannot be verified against Google's
     * keys.
     */
    private fun idToken(email: String, name: String): String? {
        val aud = clientId ?: return null
        fun part(json: JSONObject) =
            Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return part(JSONObject().put("alg", "none")) + "." +
            part(JSONObject().put("email", email).put("name", name).put("aud", aud)) + ".unsigned"
    }
}

class GoogleSignInClient internal constructor(options: GoogleSignInOptions) {
    init {
        GoogleSignIn.clientId = options.idTokenClientId
    }

    /** The account this app signed in before, else SIGN_IN_REQUIRED. */
    fun silentSignIn(): Task<GoogleSignInAccount> = GoogleSignIn.signedIn?.let { Tasks.forResult(it) }
        ?: Tasks.forException(ApiException(Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED)))

    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
}

class GoogleSignInOptions private constructor(internal val idTokenClientId: String?) {
    class Builder(options: GoogleSignInOptions) {
        private var clientId = options.idTokenClientId
        fun requestIdToken(serverClientId: String) = apply { clientId = serverClientId }
        /**
         * Has no effect here, where the account always carries its e-mail; the real builder leaves
         * the e-mail null unless it is requested.
         */
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(clientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInAccount(val idToken: String?, val displayName: String?, val email: String?)

object GoogleSignInStatusCodes {
    const val SIGN_IN_REQUIRED = 4
    const val SIGN_IN_CANCELLED = 12501
}
