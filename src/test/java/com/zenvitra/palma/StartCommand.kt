package com.zenvitra.palma

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.standin.AndroidKeyStoreStandIn
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.remotesupport.standin.RemoteHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (see the README): runs MainActivity under Robolectric, which plays the app's
 * host, prints the texts on screen and writes a PNG of it, then taps the texts given in
 * -Dpalma.taps (comma-separated) in turn, printing and writing a PNG after each tap. Its name does
 * not end in Test, so Surefire runs it only when named: -Dtest=StartCommand.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartCommand.PHONE)
class StartCommand {
    @Test
    fun start() {
        // the remote fitting backend and the professional's side (stand-ins, on loopback)
        RemoteHost.start(RuntimeEnvironment.getApplication())
        val activity = launch().get()
        show(activity, 0)
        System.getProperty("palma.taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, text ->
                tap(activity, text)
                show(activity, index + 1)
            }
    }

    companion object {
        /** A phone's screen, so that the screens' buttons show without scrolling. */
        const val PHONE = "w411dp-h891dp"

        /** Starts MainActivity as a new process of the app would, and lets it settle. */
        fun launch(): ActivityController<MainActivity> {
            AndroidKeyStoreStandIn.install()
            // Tests share one process: neither the repository nor the SDK of an earlier start may be reused.
            ServiceRepository::class.java.getDeclaredField("sharedInstance").apply { isAccessible = true }.set(null, null)
            runCatching { GalvemexMobile.shared.dispose() }
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            settle(controller.get())
            return controller
        }

        /**
         * Ends the activity as the host would, then runs what the app left on the main looper:
         * Robolectric drops it between tests, and Compose's dispatcher would wait for it for ever.
         */
        fun close(controller: ActivityController<MainActivity>) {
            controller.pause().stop().destroy()
            UiTestSupport.idle()
        }

        /**
         * Runs the main looper and the app's own threads, the looper's clock in step with real time
         * (coroutine delays take real time), until the texts have not changed for half a second.
         */
        fun settle(activity: Activity) {
            var last = texts(activity)
            var unchanged = 0
            for (step in 1..600) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                // Robolectric draws no frames, so the screens are laid out here as a frame would.
                windows(activity).forEach { UiTestSupport.composeRoot(it)?.measureAndLayoutForTest() }
                val now = texts(activity)
                unchanged = if (now == last) unchanged + 1 else 0
                last = now
                if (unchanged == 10) return
            }
        }

        fun texts(activity: Activity): List<String> = shown(activity).map { it.second }

        /** Taps the first node or view showing [text], as a finger would, and lets the app settle. */
        fun tap(activity: Activity, text: String) {
            val (window, _, at) = shown(activity).firstOrNull { it.second == text }
                ?: error("Nothing on screen shows \"$text\"; on screen: ${texts(activity)}")
            val time = SystemClock.uptimeMillis()
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
            settle(activity)
        }

        /** Prints the texts on screen and writes the screen to <build dir>/start/screen-<number>.png. */
        fun show(activity: Activity, number: Int) {
            val file = File(System.getProperty("palma.build.dir") ?: "target", "start/screen-$number.png")
            file.parentFile.mkdirs()
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // A dialog's window is centred on the screen.
            windows(activity).forEach { window ->
                canvas.save()
                canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
                window.draw(canvas)
                canvas.restore()
            }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- screen $number ($file)")
            texts(activity).forEach { println(it) }
        }

        /** The activity's window and the dialogs it shows, bottom to top. */
        private fun windows(activity: Activity): List<View> =
            listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

        /** Each text on screen with its window and its centre there, windows and nodes in drawing order. */
        private fun shown(activity: Activity): List<Triple<View, String, Offset>> = windows(activity).flatMap { window ->
            val out = mutableListOf<Triple<View, String, Offset>>()
            fun walk(view: View) {
                if (view.visibility != View.VISIBLE) return
                if (view is RootForTest) UiTestSupport.nodes(view).forEach { node ->
                    val bounds = node.boundsInWindow
                    val strings = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
                    if (node.layoutInfo.isPlaced && !bounds.isEmpty) strings.filter { it.isNotBlank() }.forEach { out += Triple(window, it, bounds.center) }
                }
                else if (view is TextView && view.text.isNotBlank()) {
                    val at = IntArray(2).also { view.getLocationInWindow(it) }
                    out += Triple(window, view.text.toString(), Offset(at[0] + view.width / 2f, at[1] + view.height / 2f))
                }
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(window)
            out
        }
    }
}
