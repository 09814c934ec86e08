/*
 * Holds the Google sign-in client, its options and the launch activity for the click and
 * completion listeners.
 */
package app.login.listeners

import com.melletix.hottidings.ui.login.LaunchActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class GoogleSignInHelper {
    /**
     * All three lateinit fields must be set before any listener uses them, or reading them throws.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var signInOptions: GoogleSignInOptions
    lateinit var activity: LaunchActivity

    /**
     * A null account does nothing; otherwise any missing email, name, photo or id becomes an empty
     * string.
     */
    fun handleSignInResult(completedTask: GoogleSignInAccount?) {
        completedTask?.let { account ->
            val mailId = if (account.email != null) account.email!! else ""
            val name = if (account.displayName != null) account.displayName!! else ""
            val profilePic = if (account.photoUrl != null) account.photoUrl!!.toString() else ""
            val uniqueKey = if (account.id != null) account.id!! else ""
            // The account must carry an ID token; a null one throws NullPointerException.
            val idToken = account.idToken!!

            activity.authenticateWithProvider(uniqueKey, name, mailId, profilePic, idToken)
        }
    }

}
