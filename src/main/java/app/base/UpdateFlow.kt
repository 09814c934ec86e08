package app.base

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.melletix.hottidings.R
import com.google.android.material.snackbar.Snackbar

class UpdateFlow(val activity: Activity, val rootView: View) {

    var checkCount = 0

    // The update component is created once and shared
    val appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Starts at 1; the listeners set it to 0 or 1, and the install listener acts only on 0.
     */
    var updateAvailability = 1
    var downloaded = false
    val installListener = InstallStateListener(this)

    fun showRestartPrompt() = with(
        Snackbar.make(rootView, context.getString(R.string.update_downloaded), -2)
    ) {
        val restartListener = RestartClickListener(this@UpdateFlow)
        setAction("RESTART", restartListener)
        setActionTextColor(-16711936)
        setTextColor(-1)
        view.backgroundTintList = ColorStateList.valueOf(-16777216)
        // Called last, after the action, colours and background tint are set.
        show()
    }

}
