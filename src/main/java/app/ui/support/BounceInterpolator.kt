package app.ui.support

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * A damped bounce: amplitude sets how fast the bounce dies away, frequency how often it swings.
 */
class BounceInterpolator(private val amplitude: Double, private val frequency: Double) : Interpolator {

    override fun getInterpolation(time: Float): Float =
        (-1 * exp(-time / amplitude) * cos(frequency * time) + 1).toFloat()
}
