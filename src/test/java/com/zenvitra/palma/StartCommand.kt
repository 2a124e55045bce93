package com.zenvitra.palma

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ProcessLifecycleOwner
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
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * The start command (see the README): runs MainActivity under Robolectric, which plays the app's
 * host, prints the texts on screen and writes a PNG of it, then takes the entries given in
 * -Dpalma.taps (comma-separated) in turn, printing and writing a PNG after each: a text to tap,
 * `long:<text>` to press long, `type:<text>` to type into the topmost text field, or `back`. Its name
 * does not end in Test, so Surefire runs it only when named: -Dtest=StartCommand.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartCommand.PHONE)
class StartCommand {
    @Test
    fun start() {
        // the remote fitting backend and the professional's side (stand-ins, on loopback)
        RemoteHost.start(RuntimeEnvironment.getApplication())
        val controller = launch()
        val activity = controller.get()
        show(activity, 0)
        System.getProperty("palma.taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, entry ->
                when {
                    entry == "back" -> back(activity)
                    entry.startsWith("long:") -> longPress(activity, entry.removePrefix("long:"))
                    entry.startsWith("type:") -> type(activity, entry.removePrefix("type:"))
                    else -> tap(activity, entry)
                }
                show(activity, index + 1)
            }
        close(controller)
    }

    companion object {
        /** A phone's screen, so that the screens' buttons show without scrolling. */
        const val PHONE = "w411dp-h891dp"

        private val PERMISSIONS = arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.POST_NOTIFICATIONS)

        /**
         * Starts MainActivity as a new process of the app would, on a phone whose user turned Bluetooth
         * on and granted the app's permissions, and lets it settle. Frames come as the clock moves, so
         * that endless animations (the spinners) let the looper rest.
         */
        fun launch(): ActivityController<MainActivity> {
            ShadowChoreographer.setPaused(true)
            val application = RuntimeEnvironment.getApplication()
            shadowOf(application).grantPermissions(*PERMISSIONS)
            shadowOf(application.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
            // The process lifecycle, which reports the app's background, starts with the app as the
            // platform's start-up would start it; each test has an application of its own.
            ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, application)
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

        /** Waits, as the app's timers run (half a minute at least), until [text] shows; tells whether it had to wait. */
        fun waitFor(activity: Activity, text: String) = waitUntil(activity, "\"$text\" never showed") { text in it }

        /** Waits, as the app's timers run, until the texts on screen satisfy [done]; tells whether it had to wait. */
        fun waitUntil(activity: Activity, failure: String = "Waited in vain", done: (List<String>) -> Boolean): Boolean {
            if (done(texts(activity))) return false
            repeat(60) { settle(activity); if (done(texts(activity))) return true }
            throw AssertionError("$failure; on screen: ${texts(activity)}")
        }

        /**
         * Taps, once it shows, the [index]th node or view showing [text] (or describing an icon so) in
         * the topmost window that has one.
         */
        fun tap(activity: Activity, text: String, index: Int = 0) = press(activity, text, index)

        /** Presses the text for a second, once it shows, as a finger would. */
        fun longPress(activity: Activity, text: String) = press(activity, text, 0, long = true)

        /** Taps the [index]th of the clickable icons (no text) whose bounds [where] accepts, in the topmost window that has one. */
        fun tapIcon(activity: Activity, index: Int = 0, where: (Rect) -> Boolean) {
            val (window, nodes) = windows(activity).reversed().map { window ->
                window to UiTestSupport.composeRoot(window)?.let(UiTestSupport::nodes).orEmpty().filter {
                    !it.boundsInWindow.isEmpty && it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && where(it.boundsInWindow)
                }
            }.firstOrNull { it.second.isNotEmpty() } ?: throw AssertionError("No such icon; on screen: ${texts(activity)}")
            touch(activity, window, nodes[index].boundsInWindow.center)
        }

        /** Presses the phone's back button. */
        fun back(activity: ComponentActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
            settleAnimations(activity)
        }

        /** Types [text] over the text field in the topmost window that has one, as the keyboard would. */
        fun type(activity: Activity, text: String) {
            val field = windows(activity).reversed().firstNotNullOfOrNull { window ->
                UiTestSupport.composeRoot(window)?.let(UiTestSupport::nodes)?.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.SetText) }
            } ?: throw AssertionError("No text field; on screen: ${texts(activity)}")
            field.action!!(AnnotatedString(text))
            settle(activity)
        }

        /** Touches, once it shows, the [index]th of what shows [text] in the topmost window that has one. */
        private fun press(activity: Activity, text: String, index: Int, long: Boolean = false) {
            // A screen that has just come runs its transition to the end first.
            if (waitFor(activity, text)) UiTestSupport.idle(1)
            val found = shown(activity).filter { it.second == text }
            val (window, _, at) = found.filter { it.first == found.last().first }[index]
            touch(activity, window, at, long)
        }

        /**
         * Touches [window] at [at] as a finger would, for a second if [long], and lets the app settle
         * past the screens' transitions.
         */
        private fun touch(activity: Activity, window: View, at: Offset, long: Boolean = false) {
            val time = SystemClock.uptimeMillis()
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
            if (long) {
                // Compose turns a press into a long one only while frames come by themselves; it times the
                // press with a coroutine delay, in real time, and resumes it on the main looper.
                ShadowChoreographer.setPaused(false)
                repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
                ShadowChoreographer.setPaused(true)
            }
            window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
            settleAnimations(activity)
        }

        /**
         * Lets the app settle, then runs its animations (the screens' transitions: 700 ms) to their
         * end and lets it settle again.
         */
        private fun settleAnimations(activity: Activity) {
            settle(activity)
            UiTestSupport.idle(1)
            settle(activity)
        }

        /** Prints the texts on screen and writes the screen to <build dir>/start/screen-<number>.png. */
        fun show(activity: Activity, number: Int) {
            val file = File(System.getProperty("palma.build.dir") ?: "target", "start/screen-$number.png")
            file.parentFile.mkdirs()
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Each window where the window manager puts it: a dialog's centred, a pop-up's at its place.
            windows(activity).forEach { window ->
                val params = window.layoutParams as WindowManager.LayoutParams
                val frame = android.graphics.Rect()
                Gravity.apply(params.gravity, window.width, window.height, android.graphics.Rect(0, 0, screen.width, screen.height), params.x, params.y, frame)
                canvas.save()
                canvas.translate(frame.left.toFloat(), frame.top.toFloat())
                window.draw(canvas)
                canvas.restore()
            }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- screen $number ($file)")
            texts(activity).forEach { println(it) }
        }

        /** The activity's window, then the dialogs and pop-ups over it, bottom to top. */
        @Suppress("UNCHECKED_CAST")
        private fun windows(activity: Activity): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
            global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        }.let { it.drop(it.indexOf(activity.window.decorView).coerceAtLeast(0)) }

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
