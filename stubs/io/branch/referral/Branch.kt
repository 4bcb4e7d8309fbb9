// Stand-in for the Branch deep-link SDK (io.branch.referral), which needs Branch's servers:
// getAutoInstance makes the one Branch instance for the application; BranchError is the error a
// failed deep-link session reports.
package io.branch.referral

import android.content.Context

class Branch private constructor(val context: Context) {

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
