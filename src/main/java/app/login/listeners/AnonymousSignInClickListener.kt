/*
 * Starts an anonymous Firebase sign-in when the view is clicked. It records the login type and
 * starts the logo animation first. FirebaseUserListener then handles the result, attached with the
 * activity as its scope.
 */
package app.login.listeners

import android.view.View
import app.base.AppServices
import com.melletix.hottidings.ui.login.LaunchActivity

class AnonymousSignInClickListener(private val activity: LaunchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // 4 marks an anonymous login
        activity.loginType = LaunchActivity.SIGN_IN_TYPE_ANONYMOUS
        activity.startLogoAnimation()
        activity.startLogoAnimation()
        AppServices.getAuth().signInAnonymously().addOnCompleteListener(
            activity, FirebaseUserListener(activity)
        )
    }
}
