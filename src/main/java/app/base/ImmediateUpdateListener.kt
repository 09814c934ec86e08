package app.base

import b.f.b.e.a.a.a
import b.f.b.e.a.i.c_2

class ImmediateUpdateListener(private val updateFlow: UpdateFlow) : c_2<Any> {

    override fun a(result: Any) {
        with(updateFlow) {
            val info = result as a

            // Only when the offered version code is above 17
            if (17 < info.c()) {
                checkCount++
                appUpdateManager.a(installListener)
                if (info.b(b.f.b.e.a.a.c_2.c(1)) != null)
                    updateAvailability = 1

                // Ten or more above 17 starts the flow with mode 1 on every call, e.g. c() of 27.
                if (info.c() - 17 >= 10) {
                    updateAvailability = 1
                    appUpdateManager.e(info, 1, activity, 998)
                } else {
                    // Below that, mode 0 starts only when the stored count is 0; the count then
                    // rises and returns to 0 at 10.
                    if (prefs.updateCalled == 0) {
                        updateAvailability = 0
                        appUpdateManager.e(info, 0, activity, 998)
                    }

                    prefs.apply {
                        this.prefs.edit()
                            .putInt(updateCalledPref, updateCalled + 1)
                            .apply()
                    }

                    if (prefs.updateCalled == 10) {
                        prefs.apply {
                            this.prefs.edit()
                                .putInt(updateCalledPref, 0)
                                .apply()
                        }
                    }
                }
            }
        }
    }

}
