package app.base

import b.f.b.e.a.i.a
import b.f.b.e.a.i.r

object ReviewFlowCompleteListener : a<Any> {

    /**
     * Sets the responded flag on any completion, whatever the result holds.
     */
    override fun a(result: r<Any>) {
        prefs.apply {
            this.prefs.edit().putBoolean(reviewRespondedPref, true).apply()
        }
    }

}
