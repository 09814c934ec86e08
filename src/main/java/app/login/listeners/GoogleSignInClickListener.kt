/*
 * Starts a Google sign-in when clicked. It sets the login type, signs the client out and launches
 * the sign-in intent. The result comes back to the activity under RC_SIGN_IN.
 */
package app.login.listeners

import android.view.View
import app.news.NewsHelper
import com.melletix.hottidings.ui.login.LaunchActivity

class GoogleSignInClickListener(private val activity: LaunchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        NewsHelper.bounceAnimate(v)
        // 1 marks a Google sign-in
        activity.loginType = LaunchActivity.SIGN_IN_TYPE_GOOGLE

        val googleSignIn = activity.googleSignIn
        val googleSignInClient = googleSignIn.mGoogleSignInClient
        // Sign-out runs asynchronously; the sign-in intent below starts without waiting for it to
        // finish.
        googleSignInClient.signOut()
            .addOnCompleteListener(googleSignIn.activity, GoogleSignInCompleteListener(googleSignIn))
        val signInIntent = googleSignIn.mGoogleSignInClient.signInIntent
        googleSignIn.activity.startActivityForResult(signInIntent, LaunchActivity.RC_SIGN_IN)
    }
}
