/*
 * Handles a successful update lookup by picking immediate mode (updateAvailability 1) or flexible
 * mode (0) from the offered version code, and records that choice in the shared UpdateFlow.
 * InstallStateListener reads the choice later.
 */
package app.base

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class FlexibleUpdateListener(private val updateFlow: UpdateFlow) : OnSuccessListener<Any> {

    override fun onSuccess(result: Any) {
        with(updateFlow) {
            val info = result as AppUpdateInfo

            // Integer division: version 25 gives 2, so true; 19 gives 1, false. Multiples of 10
            // also qualify.
            val presumedDownload = info.availableVersionCode() / 10 > 1L
            if (info.availableVersionCode() % 10 == 0 || presumedDownload) {
                updateAvailability = 1

                // Only an immediate update that is already in progress is resumed here. Request
                // code 998 comes back to the activity's result callback.
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 998)
                }
            } else {
                // Flexible mode lets InstallStateListener show the restart prompt for later
                // downloads.
                updateAvailability = 0
                // A download that already finished prompts at once instead of waiting for an
                // install event.
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    downloaded = true
                    showRestartPrompt()
                }
            }
        }
    }

}
