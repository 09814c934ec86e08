package app.base

import b.f.b.e.a.a.a
import b.f.b.e.a.i.c_2

class FlexibleUpdateListener(private val updateFlow: UpdateFlow) : c_2<Any> {

    override fun a(result: Any) {
        with(updateFlow) {
            val info = result as a

            // Integer division: c() of 25 gives 2, so true; 19 gives 1, false. Multiples of 10
            // also qualify.
            val presumedDownload = info.c() / 10 > 1L
            if (info.c() % 10 == 0 || presumedDownload) {
                updateAvailability = 1

                if (info.o() == 3) {
                    appUpdateManager.e(info, 1, activity, 998)
                }
            } else {
                updateAvailability = 0
                if (info.l() == 11) {
                    downloaded = true
                    showRestartPrompt()
                }
            }
        }
    }

}
