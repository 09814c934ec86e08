package app.base

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

class ReviewLauncherListener(private val reviewHelper: InAppReview) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        // When the task succeeded its result is taken as review info and the review flow is
        // launched; otherwise its exception is read.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            val manager = reviewHelper.reviewManager
            val activity = reviewHelper.activity
            // The listener sets the responded flag once the flow completes.
            manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(ReviewFlowCompleteListener)
        } else {
            task.exception
        }
    }

}
