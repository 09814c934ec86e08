package app.repository

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Once the topic is unsubscribed, drops it from the subscribed names and stores the rest.
 */
class RemoveTopicCompleteListener(
    private val subscribed: MutableList<String>,
    private val topic: String
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            subscribed.remove(topic)
            storeSubscribed(subscribed)
        }
    }
}
