package app.base

import com.google.android.play.core.install.InstallState

class InstallStateListener(private val updateFlow: UpdateFlow) : b.f.b.e.a.f.a<Any> {

    override fun a(value: Any) {
        with(updateFlow) {
            val state = value as InstallState

            // Acts only while updateAvailability is 0; state code 11 sets downloaded and shows the
            // restart prompt.
            if (updateAvailability == 0)
                if (state.c() == 11) {
                    downloaded = true
                    showRestartPrompt()
                }
        }
    }

}
