package app.support.window.bars

import android.app.Activity
import androidx.core.view.WindowCompat

object ActivityWindowHelper {

    /**
     * Draws the activity behind the system bars; the listener pads its views for them.
     */
    fun attach(activity: Activity, listener: (Activity) -> Unit) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        listener(activity)
    }
}
