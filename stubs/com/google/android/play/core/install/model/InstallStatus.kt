// Stand-in for Play in-app updates' InstallStatus constants.
package com.google.android.play.core.install.model

object InstallStatus {
    const val UNKNOWN = 0
    const val INSTALLED = 4
    const val DOWNLOADED = 11
}
