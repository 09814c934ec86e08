package app.login.listeners

import android.content.Intent
import app.base.AppServices
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.ui.interests.InterestsActivity
import com.melletix.hottidings.ui.login.LaunchActivity

/**
 * Opens the screen after the launch screen and closes the launch activity, so Back does not return
 * to it.
 */
class OpenNextScreenRunnable(private val activity: LaunchActivity): Runnable {
    override fun run() {
        // An empty saved interests list leads to InterestsActivity; any saved interest skips
        // straight to MainActivity.
        val intent = if (AppServices.getPrefs().interests.isEmpty()) {
            Intent(activity, InterestsActivity::class.java)
        } else {
            Intent(activity, MainActivity::class.java)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
