/*
 * Shared state for the in-app update listeners: one update manager, the mode flag, whether a
 * download waits, and the install listener. The lookup listeners write the flags, and
 * InstallStateListener reads them. showRestartPrompt offers the action that completes a downloaded
 * update.
 */
package app.base

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.melletix.hottidings.R
import com.google.android.material.snackbar.Snackbar

class UpdateFlow(val activity: Activity, val rootView: View) {

    var checkCount = 0

    // The update component is created once and shared
    val appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Starts at 1 (immediate), so install events are ignored until a listener selects flexible
     * mode.
     */
    var updateAvailability = 1
    var downloaded = false
    /**
     * Built with this instance, so it sees the same flags the lookup listeners set.
     */
    val installListener = InstallStateListener(this)

    /**
     * The text comes from the app-wide context. The snackbar stays until it is dismissed or its
     * action is tapped.
     */
    fun showRestartPrompt() = with(
        Snackbar.make(rootView, context.getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE)
    ) {
        val restartListener = RestartClickListener(this@UpdateFlow)
        setAction("RESTART", restartListener)
        setActionTextColor(Color.GREEN)
        setTextColor(Color.WHITE)
        view.backgroundTintList = ColorStateList.valueOf(Color.BLACK)
        show()
    }

}
