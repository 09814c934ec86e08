/*
 * Shows the restart prompt when an install event reports a finished download, but only in flexible
 * mode. Setting downloaded to true lets the restart action complete the update.
 */
package app.base

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class InstallStateListener(private val updateFlow: UpdateFlow) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        with(updateFlow) {
            if (updateAvailability == 0)
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    downloaded = true
                    showRestartPrompt()
                }
        }
    }

}
