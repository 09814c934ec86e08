/*
 * Pairs an activity with a review manager created from its application context, or from the
 * activity when that is null. ReviewLauncherListener reads both.
 */
package app.base

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class InAppReview(val activity: Activity) {

    val reviewManager: ReviewManager

    init {
        val context: Context = activity.applicationContext ?: activity
        reviewManager =
            ReviewManagerFactory.create(context)
    }

}
