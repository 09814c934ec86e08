// Stand-in for Play In-App Review's ReviewManagerFactory.
package com.google.android.play.core.review

import android.content.Context

object ReviewManagerFactory {
    fun create(context: Context) = ReviewManager()
}
