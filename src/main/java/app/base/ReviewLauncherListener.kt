package app.base

import android.content.Intent
import b.f.b.e.a.g.c_2
import b.f.b.e.a.i.a
import b.f.b.e.a.i.e_2
import b.f.b.e.a.i.g_2
import b.f.b.e.a.i.n
import b.f.b.e.a.i.r
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity

class ReviewLauncherListener(private val reviewHelper: InAppReview) : a<Any> {

    override fun a(task: r<Any>) {
        // When g() is true the result is taken as review info and launched through the wrapper
        // activity; otherwise e() is called.
        if (task.g()) {
            val reviewInfo = task.f() as b.f.b.e.a.g.a
            val manager = reviewHelper.reviewManager
            val activity = reviewHelper.activity
            val flowSource = n<Any>()
            activity.startActivity(
                Intent(activity, PlayCoreDialogWrapperActivity::class.java).apply {
                    putExtra("confirmation_intent", reviewInfo.a())
                    putExtra("result_receiver", c_2(manager.b, flowSource))
                }
            )
            // Read after startActivity; the listener added below sets the responded flag once the
            // flow completes.
            val flow = flowSource.a

            flow.b.a(
                g_2(
                    e_2.a,
                    ReviewFlowCompleteListener
                )
            )

            flow.d()
        } else {
            task.e()
        }
    }

}
