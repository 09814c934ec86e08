// Stand-in for Play in-app updates' AppUpdateManager, with the test calls of the library's fake
// manager: no update is offered until a test's own call offers one (setUpdateAvailable), and a
// flexible download finishes when the test says so (downloadCompletes).
package com.google.android.play.core.appupdate

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateManager internal constructor() {
    private var availableVersionCode = 0
    private var installStatus = InstallStatus.UNKNOWN
    private val listeners = ArrayList<InstallStateUpdatedListener>()

    /** Type and request code of the last update flow started, null before any. */
    var typeForUpdateInProgress: Int? = null
        private set
    var requestCodeForUpdateInProgress: Int? = null
        private set

    /** How many times completeUpdate was called. */
    var completeUpdateCalls = 0
        private set

    val appUpdateInfo: Task<AppUpdateInfo>
        get() = Tasks.forResult(
            AppUpdateInfo(
                availableVersionCode,
                if (availableVersionCode > 0) UpdateAvailability.UPDATE_AVAILABLE else UpdateAvailability.UPDATE_NOT_AVAILABLE,
                installStatus
            )
        )

    fun registerListener(listener: InstallStateUpdatedListener) {
        listeners.add(listener)
    }

    fun startUpdateFlowForResult(appUpdateInfo: AppUpdateInfo, appUpdateType: Int, activity: Activity, requestCode: Int): Boolean {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) return false
        typeForUpdateInProgress = appUpdateType
        requestCodeForUpdateInProgress = requestCode
        return true
    }

    /** Installs a downloaded update; fails when none is downloaded. */
    fun completeUpdate(): Task<Void> {
        completeUpdateCalls++
        if (installStatus != InstallStatus.DOWNLOADED) return Tasks.forException(IllegalStateException("No downloaded update"))
        installStatus = InstallStatus.INSTALLED
        availableVersionCode = 0
        return Tasks.forResult(null)
    }

    /** Test call: the store offers versionCode. */
    fun setUpdateAvailable(versionCode: Int) {
        availableVersionCode = versionCode
    }

    /** Test call: the update's download finished; the registered listeners hear it. */
    fun downloadCompletes() {
        installStatus = InstallStatus.DOWNLOADED
        listeners.forEach { it.onStateUpdate(InstallState(installStatus)) }
    }
}
