/*
 * Handles a completed Firebase sign-in by passing the current user's uid, name, mail and photo to
 * registerUser, with nulls turned into empty strings. On the first failure it sets
 * animationFinished and retries with an anonymous sign-in handled by a new instance of itself.
 * Once the flag is set, a failure shows the privacy policy instead.
 */
package app.login.listeners

import app.base.AppServices
import com.melletix.hottidings.ui.login.LaunchActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult

class FirebaseUserListener(private val activity: LaunchActivity) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val user = AppServices.getAuth().currentUser
            // Success with no current user does nothing.
            if (user != null) {
                val mailId = user.email ?: ""
                val name = user.displayName ?: ""
                val profilePic = user.photoUrl?.toString() ?: ""
                val uniqueKey = user.uid

                activity.registerUser(uniqueKey, name, mailId, profilePic)
            }
        } else if (activity.animationFinished) {
            activity.showPrivacyPolicy()
        } else {
            activity.animationFinished = true
            activity.startLogoAnimation()
            AppServices.getAuth().signInAnonymously().addOnCompleteListener(
                activity,
                FirebaseUserListener(activity)
            )
        }
    }
}
