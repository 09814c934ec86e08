package app.base

import android.app.Activity
import android.content.ComponentName
import android.content.Context

class InAppReview(val activity: Activity) {

    val reviewManager: b.f.b.e.a.g.d_2

    init {
        // Enables the Play Core dialog wrapper activity before the review manager is created
        b.f.b.d.u.d_2.g(
            activity.packageManager,
            ComponentName(
                activity.packageName,
                "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"
            ),
            1
        )
        // Prefers the application context so the manager is not tied to this activity's lifetime;
        // the activity is the fallback.
        val context: Context = activity.applicationContext ?: activity
        reviewManager =
            b.f.b.e.a.g.d_2(b.f.b.e.a.g.h_2(context))
    }

}
