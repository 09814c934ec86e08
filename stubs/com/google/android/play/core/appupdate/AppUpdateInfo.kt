// Stand-in for Play in-app updates' AppUpdateInfo: what the update stand-in reports.
package com.google.android.play.core.appupdate

import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateInfo internal constructor(
    private val availableVersionCode: Int,
    private val updateAvailability: Int,
    private val installStatus: Int
) {
    fun availableVersionCode() = availableVersionCode

    fun updateAvailability() = updateAvailability

    fun installStatus() = installStatus

    /**
     * The type is ignored here; Play can allow one update type and not the other.
     */
    fun isUpdateTypeAllowed(appUpdateType: Int) = updateAvailability == UpdateAvailability.UPDATE_AVAILABLE
}
