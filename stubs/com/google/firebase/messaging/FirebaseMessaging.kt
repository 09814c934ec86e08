// Stand-in for Firebase Cloud Messaging: this installation's token and its topic subscriptions,
// answered locally through real play-services Tasks. Tests read subscribedTopics, and make token
// requests fail by setting tokenFailure. Messages arrive by calling the app's own
// FirebaseMessagingService.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val installationToken = UUID.randomUUID().toString()

    val subscribedTopics = LinkedHashSet<String>()

    /** Test call: while set, token requests fail with it. */
    var tokenFailure: Exception? = null

    val token: Task<String>
        get() = tokenFailure?.let { Tasks.forException<String>(it) } ?: Tasks.forResult(installationToken)

    fun subscribeToTopic(topic: String): Task<Void> {
        subscribedTopics.add(topic)
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        subscribedTopics.remove(topic)
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
