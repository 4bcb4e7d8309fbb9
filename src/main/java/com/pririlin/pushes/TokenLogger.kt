/*
 * Logs the Firebase instance-id token under TEST_TOKEN, or logs a warning with the exception when
 * the lookup fails.
 */
package com.pririlin.pushes

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

internal object TokenLogger : OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            Log.w("TEST_TOKEN", "getInstanceId failed", task.exception)
            return
        }

        // A successful task without a result logs an empty string.
        val token = task.result?.token ?: ""
        Log.d("TEST_TOKEN", token)
    }
}
