/*
 * Drives MainActivity through taps, starting from a fresh launch in normal mode. The tests cover
 * pairing after a simulated failure, impedance measurements that succeed and fail along with their
 * uploads, renaming a group and exchanging the left aid for a spare that does not connect, and
 * editing, activating and forgetting device groups. Static switches on PairingService, on MOBridge
 * and in a system property are set inside tests and reset in close, so no test inherits another's
 * setting. pairFromStart is the shared path from first start to paired aids, and the other helpers
 * tap and read screen text through StartCommand.
 */
package com.zenvitra.palma

import com.galvemex.mobilecore.PairingService
import com.galvemex.monitoring.MOBridge
import com.galvemex.remotesupport.standin.RemoteHost
import com.zenvitra.palma.StartCommand.Companion.back
import com.zenvitra.palma.StartCommand.Companion.launch
import com.zenvitra.palma.StartCommand.Companion.tap
import com.zenvitra.palma.StartCommand.Companion.tapIcon
import com.zenvitra.palma.StartCommand.Companion.texts
import com.zenvitra.palma.StartCommand.Companion.type
import com.zenvitra.palma.StartCommand.Companion.waitFor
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

/** The jobs that reach the simulated hearing aids, from the app's start in normal mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = StartCommand.PHONE)
class DeviceJobsTest {
    private lateinit var started: ActivityController<MainActivity>
    /**
     * Returns the controller's activity on each access.
     */
    private val app get() = started.get()

    @Before
    fun start() { started = launch() }

    @After
    fun close() {
        StartCommand.close(started)
        // These switches are static, so they are reset after every test.
        PairingService.simulatedFailure = null
        MOBridge.failImpedanceMeasurement = false
        System.clearProperty("palma.spareHearingAid")
    }

    /**
     * Taps by string resource or by literal text, both on the current activity.
     */
    private fun tap(id: Int) = tap(app, app.getString(id))
    private fun tap(text: String) = tap(app, text)
    /**
     * Tests for a whole entry in the collected screen texts.
     */
    private fun shows(text: String) = text in texts(app)

    @Test
    fun pairingOffersTryAgainAfterAFailureThenPairsBothAidsWhoseBatteriesHomeShows() {
        // With the failure set, the paired step of pairFromStart only waits for the try-again
        // button.
        PairingService.simulatedFailure = PairingService.PairingFailedReason.ConnectionFailed
        pairFromStart(app) { waitFor(app, app.getString(R.string.try_again)) }
        assertFalse(shows(app.getString(R.string.pairing_completed)))

        // The failure is cleared before the retry, so the second attempt pairs.
        PairingService.simulatedFailure = null
        tap(R.string.try_again)
        tap("Palma Sim Left")
        assertTrue(shows(app.getString(R.string.pairing_completed)) && shows("Palma Sim Right"))
        tap(R.string.take_me_there)
        leaveQuickTour(app)
        // Home must show the group, both serials and both battery levels.
        assertTrue(texts(app).containsAll(listOf(app.getString(R.string.my_devices), "1100001", "1100002", "80 %", "65 %")))
    }

    @Test
    fun impedanceMeasurementUploadsTheResultsAndAFailedOneSaysSo() {
        // Uploads are cleared before pairing, so the count covers only this test's measurements.
        val host = RemoteHost.start(app)
        host.impedancesUploads.clear()
        pairFromStart(app)
        // Runs a succeeding measurement first and a failing one second; only the first should
        // upload.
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
        // With the property on, a spare left aid is found; pairing waits for its name before
        // tapping.
        System.setProperty("palma.spareHearingAid", "on")
        pairFromStart(app, "Palma Sim Left 2")
        // With two left aids, home first points at their Change button.
        tap(R.string.txt_done)
        tap(app.getString(R.string.my_devices))
        type(app, "Kitchen")
        tap(R.string.txt_save)
        assertTrue(shows("Kitchen"))

        // The spare is off by the time it becomes the left aid, so its connection takes too long.
        System.clearProperty("palma.spareHearingAid")
        tap(R.string.txt_change)
        tap("Palma Sim Left 2")
        tap(R.string.txt_confirm_label)
        // The spare's serial replaces the old left aid's.
        assertTrue(shows("1100003") && !shows("1100001"))
        waitFor(app, app.getString(R.string.connection_error))
        tap(R.string.txt_learn_more_capital)
        assertTrue(shows(app.getString(R.string.con_help_p1)))
    }

    @Test
    fun manageDevicesEditsAGroupActivatesAnotherAndForgetsAll() {
        System.setProperty("palma.spareHearingAid", "on")
        pairFromStart(app, "Palma Sim Left 2")
        tap(R.string.txt_done)
        tap(R.string.txt_settings)
        tap(R.string.manage_your_devices)
        tap(R.string.edit_group_label)
        // An empty name must be refused with its message before the edit is cancelled.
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
        // The second group carries the first group's name with " 02" appended.
        assertTrue(shows(app.getString(R.string.my_devices)) && shows(app.getString(R.string.my_devices) + " 02"))
        tap(R.string.txt_select)
        // Picks the icon whose top and left are both under 100, nearest the top-left corner.
        tapIcon(app) { it.top < 100 && it.left < 100 }
        tap(R.string.txt_devices)
        assertTrue(shows(app.getString(R.string.my_devices) + " 02") && shows("1100002"))

        tap(R.string.txt_settings)
        tap(R.string.manage_your_devices)
        tap(app.getString(R.string.my_devices) + " 02")
        tap(R.string.txt_forget)
        tap(R.string.txt_forget)
        tap(R.string.txt_devices)
        // Once the second group is forgotten, the first group and its left aid remain.
        assertTrue(texts(app).toString(), shows(app.getString(R.string.my_devices)) && shows("1100001"))
    }

    companion object {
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

        /**
         * Leaves the quick tour with back and waits until the Devices tab shows.
         */
        fun leaveQuickTour(app: MainActivity) {
            back(app)
            waitFor(app, app.getString(R.string.txt_devices))
        }
    }
}
