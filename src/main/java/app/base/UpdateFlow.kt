package app.base

import android.app.Activity
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import b.f.b.e.a.a.w
import com.melletix.hottidings.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

class UpdateFlow(val activity: Activity, val rootView: View) {

    var checkCount = 0

    // The update component is created once and shared
    val appUpdateManager = synchronized(b.f.b.d.u.d_2::class.java) {
        // Checked under the class lock so only the first instance builds and registers a_4; later
        // instances reuse it.
        if (b.f.b.d.u.d_2.a_4 == null) {
            val module = b.f.b.e.a.a.h_2(activity.applicationContext ?: activity)
            b.f.b.d.u.d_2.i(module, b.f.b.e.a.a.h_2::class.java)
            b.f.b.d.u.d_2.a_4 = w(module)
        }
        b.f.b.d.u.d_2.a_4
    }.f.a()
    /**
     * Starts at 1; the listeners set it to 0 or 1, and the install listener acts only on 0.
     */
    var updateAvailability = 1
    var downloaded = false
    val installListener = InstallStateListener(this)

    fun showRestartPrompt() = with(
        Snackbar.j(rootView, context.getString(R.string.update_downloaded), -2)
    ) {
        val restartListener = RestartClickListener(this@UpdateFlow)
        val actionView = (f.getChildAt(0) as SnackbarContentLayout).actionView
        if (!TextUtils.isEmpty("RESTART")) {
            t = true
            actionView.visibility = View.VISIBLE
            actionView.text = "RESTART"
            actionView.setOnClickListener(b.f.b.d.y.o(this, restartListener))
        } else {
            actionView.visibility = View.GONE
            actionView.setOnClickListener(null)
            t = false
        }
        (f.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(-16711936)
        (f.getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(-1)
        f.backgroundTintList = ColorStateList.valueOf(-16777216)
        // Called last, after the action, colours and background tint are set.
        k()
    }

}
