// Stand-in for Firebase Cloud Messaging: the push token is a random one made once for this
// install, handed out as a completed task (play-services-tasks).
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val madeToken = UUID.randomUUID().toString().replace("-", "")

    val token: Task<String>
        get() = Tasks.forResult(madeToken)

    companion object {
        private val instance = FirebaseMessaging()

        fun getInstance() = instance
    }
}
