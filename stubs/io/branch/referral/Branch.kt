// Stand-in for the Branch deep-link SDK (io.branch.referral), which needs Branch's servers:
// getAutoInstance makes the one Branch instance for the application; BranchError is the error a
// failed deep-link session reports. With no Branch server, a session's referring parameters are the
// query parameters of the link that opened the app.
package io.branch.referral

import android.app.Activity
import android.content.Context
import android.net.Uri
import org.json.JSONObject

class Branch private constructor(val context: Context) {

    interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    fun initSession(callback: BranchReferralInitListener, data: Uri?, activity: Activity): Boolean {
        val params = JSONObject()
        data?.queryParameterNames?.forEach { params.put(it, data.getQueryParameter(it)) }
        // The listener runs at once, before this returns, whereas the Branch SDK calls back only
        // after its server answers.
        callback.onInitFinished(params, null)
        return true
    }

    companion object {
        @Volatile
        private var instance: Branch? = null

        @JvmStatic
        @Synchronized
        fun getAutoInstance(context: Context): Branch =
            instance ?: Branch(context.applicationContext).also { instance = it }
    }
}

class BranchError(val message: String, val errorCode: Int) {
    override fun toString() = message
}
