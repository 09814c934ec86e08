/*
 * Handles a successful update lookup for offered versions above 17. It counts the check,
 * subscribes the shared install listener, and then either forces an immediate update or considers
 * a flexible one. The flexible flow starts only when a stored call counter is 0. The counter rises
 * on every smaller-step call and wraps after 10, so the flexible prompt returns about once in ten
 * calls.
 */
package app.base

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType

class ImmediateUpdateListener(private val updateFlow: UpdateFlow) : OnSuccessListener<Any> {

    override fun onSuccess(result: Any) {
        with(updateFlow) {
            val info = result as AppUpdateInfo

            // Only when the offered version code is above 17
            if (17 < info.availableVersionCode()) {
                checkCount++
                appUpdateManager.registerListener(installListener)
                // Mode 1 keeps InstallStateListener from prompting unless the flexible branch
                // below switches it to 0.
                if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                    updateAvailability = 1

                // Ten or more above 17 starts the flow with mode 1 on every call, e.g. version 27.
                if (info.availableVersionCode() - 17 >= 10) {
                    updateAvailability = 1
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 998)
                } else {
                    if (prefs.updateCalled == 0) {
                        updateAvailability = 0
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 998)
                    }

                    // Writes updateCalled + 1 under updateCalledPref. For example, from 9 it
                    // becomes 10.
                    prefs.apply {
                        this.prefs.edit()
                            .putInt(updateCalledPref, updateCalled + 1)
                            .apply()
                    }

                    // At 10 the count is reset to 0, so the following call starts the flexible
                    // flow again.
                    if (prefs.updateCalled == 10) {
                        prefs.apply {
                            this.prefs.edit()
                                .putInt(updateCalledPref, 0)
                                .apply()
                        }
                    }
                }
            }
        }
    }

}
