/*
 * Runnable that sets the main screen's menu button icon: the logo while atRootScreen is true, and
 * a back arrow otherwise. It touches views, so it must run on the main thread.
 */
package app.base

import androidx.core.content.ContextCompat
import com.melletix.hottidings.MainActivity
import com.melletix.hottidings.R
import com.google.android.material.button.MaterialButton

class MenuIconUpdater(private val mainActivity: MainActivity) : Runnable {

    override fun run() = with(mainActivity) {
        findViewById<MaterialButton>(R.id.mbMenu).icon = when (atRootScreen) {
            true -> ContextCompat.getDrawable(this, R.drawable.ic_logo_icon)
            else -> ContextCompat.getDrawable(this, R.drawable.ic_back_arrow)
        }
    }

}
