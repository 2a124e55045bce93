package com.zenvitra.palma

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ProcessLifecycleOwner
import com.galvemex.mobilecore.PairingService
import com.galvemex.monitoring.MOBridge
import com.galvemex.remotesupport.standin.RemoteHost
import com.zenvitra.palma.StartCommand.Companion.settle
import com.zenvitra.palma.StartCommand.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The jobs that reach the simulated hearing aids, from the app's start in normal mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = StartCommand.PHONE)
class DeviceJobsTest {
    private lateinit var started: ActivityController<MainActivity>
    private val app get() = started.get()

    @Before
    fun start() { started = startOnPhone() }

    @After
    fun close() {
        StartCommand.close(started)
        PairingService.simulatedFailure = null
        MOBridge.failImpedanceMeasurement = false
        System.clearProperty("palma.spareHearingAid")
    }

    private fun tap(id: Int) = tap(app, app.getString(id))
    private fun tap(text: String) = tap(app, text)
    private fun shows(text: String) = text in texts(app)

    @Test
    fun pairingOffersTryAgainAfterAFailureThenPairsBothAidsWhoseBatteriesHomeShows() {
        PairingService.simulatedFailure = PairingService.PairingFailedReason.ConnectionFailed
        pairFromStart(app) { waitFor(app, app.getString(R.string.try_again)) }
        assertFalse(shows(app.getString(R.string.pairing_completed)))

        PairingService.simulatedFailure = null
        tap(R.string.try_again)
        tap("Palma Sim Left")
        assertTrue(shows(app.getString(R.string.pairing_completed)) && shows("Palma Sim Right"))
        tap(R.string.take_me_there)
        leaveQuickTour(app)
        assertTrue(texts(app).containsAll(listOf(app.getString(R.string.my_devices), "1100001", "1100002", "80 %", "65 %")))
    }

    @Test
    fun impedanceMeasurementUploadsTheResultsAndAFailedOneSaysSo() {
        val host = RemoteHost.start(app)
        host.impedancesUploads.clear()
        pairFromStart(app)
        for (fails in listOf(false, true)) {
            MOBridge.failImpedanceMeasurement = fails
            tap(R.string.txt_settings)
            tap(R.string.impedances_measurement_title)
            waitFor(app, app.getString(R.string.impedances_guidance6))
            tap(R.string.impedances_start_measurement_button)
            waitFor(app, app.getString(if (fails) R.string.impedances_failed1 else R.string.impedances_done))
            tap(R.string.txt_done)
        }
        // One upload for each aid, from the measurement that succeeded; Done goes back to the settings.
        assertEquals(2, host.impedancesUploads.size)
        assertTrue(shows(app.getString(R.string.impedances_measurement_title)))
    }

    @Test
    fun devicesTabRenamesTheGroupExchangesTheLeftAidAndHelpsWhenItDoesNotConnect() {
        System.setProperty("palma.spareHearingAid", "on")
        pairFromStart(app, "Palma Sim Left 2")
        // With two left aids, home first points at their Change button.
        tap(R.string.txt_next)
        tap(app.getString(R.string.my_devices))
        type(app, "Kitchen")
        tap(R.string.txt_save)
        assertTrue(shows("Kitchen"))

        // The spare is off by the time it becomes the left aid, so its connection takes too long.
        System.clearProperty("palma.spareHearingAid")
        tap(R.string.txt_change)
        tap("Palma Sim Left 2")
        tap(R.string.txt_confirm_label)
        assertTrue(shows("1100003") && !shows("1100001"))
        waitFor(app, app.getString(R.string.connection_error))
        tap(R.string.txt_learn_more_capital)
        assertTrue(shows(app.getString(R.string.con_help_p1)))
    }

    @Test
    fun manageDevicesEditsAGroupActivatesAnotherAndForgetsAll() {
        System.setProperty("palma.spareHearingAid", "on")
        pairFromStart(app, "Palma Sim Left 2")
        tap(R.string.txt_next)
        tap(R.string.txt_settings)
        tap(R.string.manage_your_devices)
        tap(R.string.edit_group_label)
        type(app, "")
        assertTrue(shows(app.getString(R.string.no_empty_group_name)))
        tap(R.string.txt_cancel)

        // The right aid goes (with its confirmation), then the group forgets its missing partner.
        tap(app, app.getString(R.string.img_dsk_menu), 1)
        tap(R.string.txt_forget)
        assertFalse(shows("1100002"))
        tap(app, app.getString(R.string.img_dsk_menu), 1)
        tap(R.string.txt_forget)
        back(app)

        // Paired anew, the right aid makes a second group, which becomes the active one.
        tap(R.string.txt_pair_new_device)
        tap(R.string.start_pairing)
        waitFor(app, "Palma Sim Right")
        tap("Palma Sim Right")
        tap(R.string.take_me_there)
        tap(R.string.manage_your_devices)
        assertTrue(shows(app.getString(R.string.my_devices)) && shows(app.getString(R.string.my_devices) + " 02"))
        tap(R.string.txt_select)
        tapIcon(app) { it.top < 100 && it.left < 100 }
        tap(R.string.txt_devices)
        assertTrue(shows(app.getString(R.string.my_devices) + " 02") && shows("1100002"))

        tap(R.string.txt_settings)
        tap(R.string.manage_your_devices)
        tap(app.getString(R.string.my_devices) + " 02")
        tap(R.string.txt_forget)
        tap(R.string.txt_forget)
        tap(R.string.txt_devices)
        assertTrue(texts(app).toString(), shows(app.getString(R.string.my_devices)) && shows("1100001"))
    }

    companion object {
        private val PERMISSIONS = arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.POST_NOTIFICATIONS)

        /**
         * Starts the app on a phone whose Bluetooth is on and that granted the app's permissions.
         * Frames come as the clock moves, so that endless animations (the spinners) let the looper rest.
         */
        fun startOnPhone(): ActivityController<MainActivity> {
            ShadowChoreographer.setPaused(true)
            val application = RuntimeEnvironment.getApplication()
            shadowOf(application).grantPermissions(*PERMISSIONS)
            shadowOf(application.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
            // The process lifecycle, which reports the app's background, starts with the app as the
            // platform's start-up would start it; each test has an application of its own.
            ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, application)
            return StartCommand.launch()
        }

        /**
         * From the first start through the terms and the age question to pairing the simulated
         * aids; [paired] waits for the pairing's end, by default on home past the quick tour.
         */
        fun pairFromStart(app: MainActivity, lastFound: String = "Palma Sim Right", paired: () -> Unit = { tap(app, app.getString(R.string.take_me_there)); leaveQuickTour(app) }) {
            tap(app, app.getString(R.string.txt_ftw_user_confirmation))
            tap(app, app.getString(R.string.next_btn_txt))
            tap(app, app.getString(R.string.txt_no))
            tap(app, app.getString(R.string.pair_new_device))
            tap(app, app.getString(R.string.start_pairing))
            waitFor(app, lastFound)
            tap(app, "Palma Sim Left")
            paired()
        }

        /** Taps the [index]th node showing [text] (or describing an icon so) in the topmost window that has one. */
        fun tap(app: MainActivity, text: String, index: Int = 0) = tapNode(app, index) {
            text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } + it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }

        fun leaveQuickTour(app: MainActivity) {
            back(app)
            waitFor(app, app.getString(R.string.txt_devices))
        }

        fun back(app: MainActivity) {
            app.onBackPressedDispatcher.onBackPressed()
            settleAnimations(app)
        }

        fun waitFor(app: MainActivity, text: String) {
            repeat(60) { if (text in texts(app)) return else settle(app) }
            throw AssertionError("\"$text\" never showed; on screen: ${texts(app)}")
        }

        /** Taps the [index]th of the clickable icons (no text) whose bounds [where] accepts. */
        fun tapIcon(app: MainActivity, index: Int = 0, where: (Rect) -> Boolean) = tapNode(app, index) {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && where(it.boundsInWindow)
        }

        /**
         * Taps, as a finger would, the [index]th node that [pick] accepts in the topmost window that
         * has one, and lets the app settle past the screens' transitions.
         */
        private fun tapNode(app: MainActivity, index: Int, pick: (SemanticsNode) -> Boolean) {
            val (window, nodes) = windows().reversed().map { window ->
                window to UiTestSupport.composeRoot(window)?.let(UiTestSupport::nodes).orEmpty().filter { !it.boundsInWindow.isEmpty && pick(it) }
            }.firstOrNull { it.second.isNotEmpty() } ?: throw AssertionError("Not on screen; on screen: ${texts(app)}")
            val at = nodes[index].boundsInWindow.center
            val time = SystemClock.uptimeMillis()
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
            settleAnimations(app)
        }

        /**
         * Lets the app settle, then runs its animations (the screens' transitions: 700 ms) to their
         * end and lets it settle again.
         */
        private fun settleAnimations(app: MainActivity) {
            settle(app)
            UiTestSupport.idle(1)
            settle(app)
        }

        /** Types [text] over the text field in the topmost window, as the keyboard would. */
        fun type(app: MainActivity, text: String) {
            windows().reversed().firstNotNullOf { window ->
                UiTestSupport.composeRoot(window)?.let(UiTestSupport::nodes)?.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.SetText) }
            }.action!!(AnnotatedString(text))
            settle(app)
        }

        /** The app's windows bottom to top: the activity's, then the dialogs and pop-ups over it. */
        @Suppress("UNCHECKED_CAST")
        private fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { global ->
            global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        }
    }
}
