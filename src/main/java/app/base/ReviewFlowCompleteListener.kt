/*
 * Marks the review as responded on any completion of the flow, because the task's outcome is not
 * checked.
 */
package app.base

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object ReviewFlowCompleteListener : OnCompleteListener<Void> {

    override fun onComplete(result: Task<Void>) {
        prefs.apply {
            this.prefs.edit().putBoolean(reviewRespondedPref, true).apply()
        }
    }

}
