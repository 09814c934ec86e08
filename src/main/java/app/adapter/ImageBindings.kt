package app.adapter

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors

/**
 * Image loading for the bindings. A failed or empty load leaves the view's current image (the
 * layout's placeholder) in place.
 */
object ImageBindings {
    // Daemon threads, so a pending load never keeps the process alive.
    private val executor = Executors.newFixedThreadPool(2) { Thread(it).apply { isDaemon = true } }

    // The URL each view asked for last, so a late answer for a recycled row is dropped.
    private val requested = WeakHashMap<ImageView, String?>()

    /**
     * Fetches the URL off the main thread and sets the image on success.
     */
    @JvmStatic
    fun loadImageUrl(view: ImageView, url: String?) {
        requested[view] = url
        if (url.isNullOrBlank()) return
        executor.execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (bitmap != null && requested[view] == url) view.setImageBitmap(bitmap)
            }
        }
    }

    @JvmStatic
    fun loadImageResource(view: ImageView, resource: Int) {
        requested.remove(view)
        if (resource != 0) view.setImageResource(resource)
    }
}
