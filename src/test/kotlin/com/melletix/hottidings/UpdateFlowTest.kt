package com.melletix.hottidings

import android.widget.TextView
import app.base.AppServices
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** MainActivity asks the update stand-in for an update through UpdateFlow when it starts. */
@RunWith(RobolectricTestRunner::class)
class UpdateFlowTest {
    private val manager get() = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication())
    /**
     * Reads through the prefs accessor but writes the raw key with commit, so the value is stored
     * before the activity reads it.
     */
    private var updateCalled: Int
        get() = AppServices.prefs.updateCalled
        set(value) { AppServices.prefs.prefs.edit().putInt(AppServices.prefs.updateCalledPref, value).commit() }

    @Before
    fun setUp() = resetState()

    private fun startMainOffering(versionCode: Int) =
        Robolectric.buildActivity(MainActivity::class.java).also { manager.setUpdateAvailable(versionCode) }
            .setup().get().also { idle() }

    @Test
    fun downloadedFlexibleUpdateShowsRestartWhichCompletesItOnce() {
        val activity = startMainOffering(20)
        assertEquals(AppUpdateType.FLEXIBLE, manager.typeForUpdateInProgress)
        assertEquals(998, manager.requestCodeForUpdateInProgress)
        assertEquals(1, updateCalled)

        // Once the download completes, a snackbar offers RESTART; two clicks still complete the
        // update only once.
        manager.downloadCompletes()
        idle()
        assertEquals(activity.getString(R.string.update_downloaded),
            activity.findViewById<TextView>(R.id.snackbar_text).text.toString())
        val restart = activity.findViewById<TextView>(R.id.snackbar_action)
        assertEquals("RESTART", restart.text.toString())
        restart.performClick()
        restart.performClick()
        assertEquals(1, manager.completeUpdateCalls)
    }

    @Test
    fun versionTenAboveSeventeenStartsImmediateFlowWhateverTheCount() {
        updateCalled = 3
        startMainOffering(27)
        assertEquals(AppUpdateType.IMMEDIATE, manager.typeForUpdateInProgress)
        assertEquals(998, manager.requestCodeForUpdateInProgress)
        assertEquals(3, updateCalled)
    }

    @Test
    fun flexibleFlowWaitsForCountZeroAndTheCountCyclesBackAtTen() {
        updateCalled = 9
        startMainOffering(20)
        assertNull(manager.typeForUpdateInProgress)
        assertEquals(0, updateCalled)
    }

    @Test
    fun noVersionAboveSeventeenStartsNothing() {
        startMainOffering(17)
        assertNull(manager.typeForUpdateInProgress)
        assertEquals(0, updateCalled)
    }
}
