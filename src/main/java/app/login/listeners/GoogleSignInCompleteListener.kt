/*
 * Runs when the Google sign-out task completes, whatever its outcome, and hands handleSignInResult
 * a null account.
 */
package app.login.listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class GoogleSignInCompleteListener(
    private val googleSignIn: GoogleSignInHelper
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        googleSignIn.handleSignInResult(null)
    }
}
