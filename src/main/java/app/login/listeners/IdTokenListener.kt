package app.login.listeners

import com.melletix.hottidings.ui.login.LaunchActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Handles the push token request. A failure asks the activity to fetch again, but only while
 * tokenAttempts is below 3, and a success stores the token string in referralCode.
 */
class IdTokenListener(private val activity: LaunchActivity) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            if (activity.tokenAttempts < 3) {
                activity.fetchPushToken()
            }
        } else {
            activity.referralCode = task.result!!
        }
    }
}
