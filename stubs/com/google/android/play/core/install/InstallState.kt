// Stand-in for Play in-app updates' InstallState: the install status a listener is told.
package com.google.android.play.core.install

class InstallState internal constructor(private val installStatus: Int) {
    fun installStatus() = installStatus
}
