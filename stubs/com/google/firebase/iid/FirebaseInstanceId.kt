// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): one instance id and
// registration token for this installation, made on first use and kept for the process.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor() {

    /**
     * Both values are new in each process; the real id and token persist across app restarts.
     */
    private val result: InstanceIdResult = object : InstanceIdResult {
        override val id = UUID.randomUUID().toString()
        override val token = id + ":" + UUID.randomUUID().toString().replace("-", "")
    }

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(result)

    companion object {
        private val default by lazy { FirebaseInstanceId() }

        @JvmStatic
        fun getInstance() = default
    }
}

interface InstanceIdResult {
    val id: String
    val token: String
}
