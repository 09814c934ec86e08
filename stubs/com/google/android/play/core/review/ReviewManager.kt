// Stand-in for Play In-App Review's ReviewManager: a review flow is always granted, and launching
// it completes at once (as the store does when it shows no dialog).
package com.google.android.play.core.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ReviewManager internal constructor() {
    fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo())

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Tasks.forResult(null)
}
