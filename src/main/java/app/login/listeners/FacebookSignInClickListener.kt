package app.login.listeners

import android.view.View
import app.news.NewsHelper
import com.melletix.hottidings.R
import com.melletix.hottidings.ui.login.LaunchActivity
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton

class FacebookSignInClickListener(private val activity: LaunchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        NewsHelper.bounceAnimate(v)
        // 2 marks a Facebook login
        activity.loginType = LaunchActivity.SIGN_IN_TYPE_FACEBOOK
        // fbSignIn is lateinit; reading it fails fast if Facebook sign-in was never set up
        activity.fbSignIn
        // Logging out first clears a cached Facebook session, so the button starts a fresh login.
        LoginManager.getInstance().logOut()
        // Triggers the LoginButton's own login flow from code.
        activity.findViewById<LoginButton>(R.id.login_facebook).performClick()
    }
}
