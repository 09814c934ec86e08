/*
 * Starts the launch screen under Robolectric with native graphics, checks that the logo, the
 * privacy policy text and the three login buttons are on screen, and then draws the whole window
 * into a bitmap and saves it as a PNG.
 */
package com.melletix.hottidings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.melletix.hottidings.ui.login.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would (the App, then LaunchActivity), lets the screen settle and
 * writes what it shows to target/launch.png: the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchStartTest {
    @Before
    fun setUp() = resetState()

    @Test
    fun firstStartShowsLogoPrivacyTextAndLoginButtons() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The checks run only after this idle call, so views that appear late are included.
        idle(3000)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.icAppLogoIcon).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.privacyPolicy).text.contains("Privacy Policy"))
        for (id in listOf(R.id.mbSkip, R.id.mbGoogle, R.id.mbFacebook)) {
            // isShown is true only if the view and every ancestor are visible and attached to a
            // window.
            assertTrue(activity.findViewById<View>(id).isShown)
        }
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size. Native graphics mode makes draw()
        // produce real pixels.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The path is relative to the working directory. PNG is lossless, so the quality argument
        // of 100 is ignored.
        File("target/launch.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
