/*
 * Runs the launcher activity in Robolectric and makes no assertions. It starts a local AiBackend,
 * gives the device a fixed ANDROID_ID, and advances the main looper four seconds. It then prints
 * the visible text and view ids of the window and saves a PNG of it. NATIVE graphics mode lets the
 * drawing produce real pixels.
 */
package com.cydevio.chatgpt

import aibackend.AiBackend
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cydevio.chatgpt.activity.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way a user does (`mvn test -Dtest=Launch`): the AI backend stand-in, then the
 * launcher activity with the main looper run for a few seconds; prints what the screen shows and
 * writes its screenshot to target/splash.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun start() {
        val backend = AiBackend()
        Config.apiUrl = backend.url
        val app = RuntimeEnvironment.getApplication()
        // A fixed id gives the device the same key in the database on every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "launch")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // idleFor advances the looper clock by four seconds, so work posted with delays inside
        // that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        println("== " + splash.javaClass.simpleName)
        print(splash.window.decorView)
        screenshot(splash, File("target/splash.png"))
        backend.stop()
    }

    private fun print(view: View) {
        // An invisible or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) println(view.text)
        else if (view.id != View.NO_ID && view !is ViewGroup) println("[" + view.resources.getResourceEntryName(view.id) + "]")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + file.absolutePath)
    }
}
