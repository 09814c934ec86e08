package app.repository

import app.base.AppServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Once the topic is subscribed, adds it to the subscribed names and stores the user's interests
 * of those names as the subscribed interests.
 */
class AddTopicCompleteListener(
    private val subscribed: MutableList<String>,
    private val topic: String
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            subscribed.add(topic)
            storeSubscribed(subscribed)
        }
    }
}

internal fun storeSubscribed(names: List<String>) = with(AppServices.prefs) {
    prefs.edit().putString(interestsPref, topicListToJson(ArrayList(userInterests.filter { it.name in names })))
        .apply()
}
