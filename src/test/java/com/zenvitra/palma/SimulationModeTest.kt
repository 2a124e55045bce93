/*
 * Covers simulation mode and its jobs. The Before step launches the app, gets past the first-start
 * screens, turns the quick tour off, enters simulation mode by a long press on the welcome text
 * and closes the info tip. The tests then use the simulated group, leave through Exit and come
 * back, pair a simulated device, measure impedances and run a simulated call. The private see,
 * gone and tap helpers wrap StartCommand's waits and taps for the current activity, so each step
 * waits for its text to show before acting.
 */
package com.zenvitra.palma

import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.galvemex.remotesupport.standin.RemoteHost
import com.zenvitra.palma.StartCommand.Companion.launch
import com.zenvitra.palma.StartCommand.Companion.longPress
import com.zenvitra.palma.StartCommand.Companion.tapIcon
import com.zenvitra.palma.StartCommand.Companion.texts
import com.zenvitra.palma.StartCommand.Companion.waitFor
import com.zenvitra.palma.StartCommand.Companion.waitUntil
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Simulation mode, entered from the app's start by a long press on the pairing welcome's title, and its jobs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = StartCommand.PHONE)
class SimulationModeTest {
    /**
     * Controller of this test's activity, replaced in each Before.
     */
    private lateinit var started: ActivityController<MainActivity>
    private val app get() = started.get()

    @Before
    fun enterSimulationMode() {
        started = launch()
        // Accepts the confirmation, goes on and answers No, as on a first start, to reach the
        // welcome.
        for (text in listOf(R.string.txt_ftw_user_confirmation, R.string.next_btn_txt, R.string.txt_no)) tap(app.getString(text))
        // Set before entering, so the devices screen does not open the quick tour over the group.
        ServiceRepository.shared.applicationSettingsService.doShowQuickTour = false
        // The long press on the welcome's title switches the app into simulation mode.
        longPress(app, app.getString(R.string.welcome_text))
        // The info tip over the devices tab, which Done closes.
        see(app.getString(R.string.infotip_change_active_device))
        tap(app.getString(R.string.txt_done))
    }

    @After
    fun close() = StartCommand.close(started)

    @Test
    fun showsTheSimulatedGroupUnderTheBarWhoseExitLeavesAndComesBackAgain() {
        // Waits until the simulated group's values appear.
        see("80 %")
        assertFalse(app.getString(R.string.infotip_change_active_device) in texts(app))
        assertTrue(texts(app).containsAll(listOf("SN10010001", "SN10010002", "75 %", "Simulation mode", "Exit")))
        // The simulation's monitoring service is kept before Exit so that its state can still be
        // checked after the switch back.
        val simulatedMonitoring = ServiceRepository.shared.monitoringService

        tap("Exit")
        tap(app.getString(R.string.txt_yes))
        see(app.getString(R.string.welcome_text))
        assertFalse("Simulation mode" in texts(app))
        // Leaving simulation mode stops the simulation's monitoring service.
        assertEquals(MonitoringServiceState.STOPPED, simulatedMonitoring.serviceState.value)

        // The services made anew for the switch back serve the group again.
        longPress(app, app.getString(R.string.welcome_text))
        see("SN10010001")
        assertTrue("Simulation mode" in texts(app))
    }

    @Test
    fun resultsSentAfterTheExitReachTheServerAgain() {
        // The host records uploads, and clearing them leaves only this test's uploads to count.
        val host = RemoteHost.start(app)
        host.impedancesUploads.clear()
        // The simulation's upload sends nothing.
        assertTrue(ServiceRepository.shared.httpService.post(byteArrayOf(1)))
        tap("Exit")
        tap(app.getString(R.string.txt_yes))
        see(app.getString(R.string.welcome_text))
        // After the exit the same call goes through the real service and reaches the host.
        assertTrue(ServiceRepository.shared.httpService.post(byteArrayOf(1)))
        assertEquals(1, host.impedancesUploads.size)
    }

    @Test
    fun pairsADiscoveredSimulatedDeviceAsAGroupToManageAndEdit() {
        pairPalmaSim3LAndManageDevices()
        // Pairing adds a second group, whose name carries the suffix 02.
        see(app.getString(R.string.my_devices) + " 02")
        tap(app.getString(R.string.txt_select))
        see(app.getString(R.string.new_device_selected))
        // The edit button is found by its description, because tap matches descriptions as well as
        // texts.
        tap("EditGroupButton")
        // The group's additional device takes the place of the selected one on its side.
        val additional = centre(app.window.decorView, app.getString(R.string.txt_additional_devices))
        // Taps the first clickable icon below that header.
        tapIcon(app) { it.top > additional.y }
        tap(app.getString(R.string.txt_select))
        val shown = texts(app)
        // Texts come in drawing order, so a smaller index means higher in the screen's tree: one
        // device now sits above the header and the other below it.
        assertTrue(shown.indexOf("Palma Sim 1S") < shown.indexOf(app.getString(R.string.txt_additional_devices)))
        assertTrue(shown.indexOf("Palma Sim 1L") > shown.indexOf(app.getString(R.string.txt_additional_devices)))
    }

    @Test
    fun backFromManageDevicesActivatesTheSelectedGroup() {
        pairPalmaSim3LAndManageDevices()
        // Selecting a group and pressing back, with no further step, must make that group the
        // active one.
        tap(app.getString(R.string.txt_select))
        StartCommand.back(app)
        tap(app.getString(R.string.txt_devices))
        // The devices tab then shows the new group.
        see(app.getString(R.string.my_devices) + " 02")
    }

    @Test
    fun measuresImpedancesToAResult() {
        tap(app.getString(R.string.txt_settings))
        tap(app.getString(R.string.impedances_measurement_title))
        // The simulated implants take measurements with a chance of 96 in 100, and their ids read with one of 6 in 100.
        val ready = app.getString(R.string.impedances_guidance6)
        val unsupported = app.getString(R.string.service_not_supported_by_devices)
        // Either the guidance shows or a message that starts with the not-supported text.
        see { shown -> shown == ready || shown.startsWith(unsupported) }
        // When the devices report the service as unsupported, the test ends here, because which
        // outcome comes is random.
        if (ready !in texts(app)) return
        tap(app.getString(R.string.impedances_start_measurement_button))
        // The measurement can end either way, so both result texts are accepted.
        see { it == app.getString(R.string.impedances_done) || it == app.getString(R.string.impedances_failed1) }
        tap(app.getString(R.string.txt_done))
        see(app.getString(R.string.manage_your_devices))
    }

    @Test
    fun checksWithAGeneratedRendezvousIdAndEndsTheSimulatedCall() {
        tap(app.getString(R.string.txt_appointment))
        tap(app.getString(R.string.start_a_call))
        // Waits until the device check has finished and its text is gone.
        gone(app.getString(R.string.checking_devices))
        val group = ServiceRepository.shared.deviceGroupService.activeGroup.value!!
        // Both sides carry the same non-empty rendezvous id.
        assertTrue(group.leftDevice!!.rid!!.isNotEmpty() && group.leftDevice!!.rid == group.rightDevice!!.rid)

        tap(app.getString(R.string.start_checks_capitalized))
        tap(app.getString(R.string.txt_continue_capitalized))
        tap(app.getString(R.string.txt_join))
        see(app.getString(R.string.fitting_in_progress))
        // The menu behind the session's last round button.
        tapIcon(app, 4) { it.top > 600 }
        tap(app.getString(R.string.end_simulated_call))
        see(app.getString(R.string.your_call_has_ended))
    }

    /**
     * Pairs a simulated device from Settings and opens the devices screen.
     */
    private fun pairPalmaSim3LAndManageDevices() {
        tap(app.getString(R.string.txt_settings))
        tap(app.getString(R.string.pair_new_device))
        tap(app.getString(R.string.start_pairing))
        // R.bool.useRandomSuccess is false: pairing always succeeds.
        tap("Palma Sim 3L")
        tap(app.getString(R.string.take_me_there))
        tap(app.getString(R.string.manage_your_devices))
    }

    private fun see(text: String) = waitFor(app, text)
    /**
     * Waits until any single text on screen satisfies the predicate.
     */
    private fun see(wanted: (String) -> Boolean) = waitUntil(app) { it.any(wanted) }
    /**
     * Waits until the text no longer shows, and fails with a message that names the text.
     */
    private fun gone(text: String) = waitUntil(app, "\"$text\" still shows") { text !in it }
    private fun tap(text: String) = StartCommand.tap(app, text)

    /** The centre of the first node in [window] that shows [text]. */
    private fun centre(window: View, text: String) = UiTestSupport.nodes(UiTestSupport.composeRoot(window)!!)
        .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInWindow.center
}
