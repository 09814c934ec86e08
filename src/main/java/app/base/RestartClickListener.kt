package app.base

import android.view.View

class RestartClickListener(private val updateFlow: UpdateFlow) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(updateFlow) {
            // Clearing downloaded means repeat clicks call completeUpdate() once per download.
            if (downloaded) {
                appUpdateManager.completeUpdate()
                downloaded = false
            }
        }
    }

}
