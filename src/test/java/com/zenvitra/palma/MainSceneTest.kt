/*
 * Drives MainActivity under Robolectric through its start-up screens by tapping the texts it
 * shows, using the StartCommand helpers to launch, tap, go back and read the texts of every
 * window. Each test calls start, which keeps the controller in started so that the After method
 * closes whatever is still open. Tests that need a paired group run the SDK's discovery and
 * pairing on a first start, store the group and the settings flags through the shared
 * ServiceRepository, then start again so that the new activity reads that saved state. Assertions
 * check visible strings and stored settings.
 */
package com.zenvitra.palma

import android.os.Looper
import android.webkit.WebView
import com.zenvitra.palma.StartCommand.Companion.back
import com.zenvitra.palma.StartCommand.Companion.launch
import com.zenvitra.palma.StartCommand.Companion.tap
import com.zenvitra.palma.StartCommand.Companion.texts
import com.zenvitra.palma.mappers.toInternalDiscoveredDevice
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.AppSettingsKeys
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice
import com.galvemex.mobilesdk.services.discovery.DiscoveryEvent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/** The app as it starts: the first start, the start with a saved group and what the home screen opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartCommand.PHONE)
class MainSceneTest {
    /**
     * Every controller this test opened, so that the After method can close each one;
     * startWithSavedGroup closes and removes the first one itself.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()
    /**
     * The activity of the latest start; each call to start replaces it.
     */
    private lateinit var app: MainActivity

    @After
    fun close() = started.forEach { StartCommand.close(it) }

    /**
     * Launches a fresh activity, keeps its controller for closing and makes it the current app.
     */
    private fun start() { app = launch().also { started += it }.get() }

    /**
     * True when the resource string is exactly one of the texts shown now in any window; a
     * substring does not count.
     */
    private fun shows(id: Int) = app.getString(id) in texts(app)

    @Test
    fun firstStartLeadsThroughTermsAndAgeToThePairingWelcome() {
        start()
        assertTrue(shows(R.string.txt_ftw_privacy_matter))
        // Next is tapped before the confirmation is accepted, so the privacy screen must still
        // show afterwards.
        tap(app, app.getString(R.string.next_btn_txt))
        assertTrue("Next waits for the terms", shows(R.string.txt_ftw_privacy_matter))

        // Accepts the confirmation, goes on, then answers the following question with No.
        tap(app, app.getString(R.string.txt_ftw_user_confirmation))
        tap(app, app.getString(R.string.next_btn_txt))
        tap(app, app.getString(R.string.txt_no))
        assertTrue(shows(R.string.welcome_text))
        // Reaching the welcome must also clear the first-start flag in the stored settings.
        assertFalse(ServiceRepository.shared.applicationSettingsService.isFirstTime)
    }

    @Test
    fun privacyNoticeAndTermsOpenAndClose() {
        start()
        // Each pair holds a link text and the raw resource that its dialog must show.
        for ((link, document) in listOf(R.string.check_our_privacy to R.raw.privacy_notice, R.string.txt_ftw_check_terms to R.raw.tac)) {
            tap(app, app.getString(link))
            val popup = ShadowDialog.getLatestDialog()
            assertTrue(popup.isShowing)
            // The dialog's WebView is found by walking its view tree, and the last data loaded
            // into it is read as Base64 text.
            val page = shadowOf(popup.window!!.decorView.findWebView()).lastLoadData.data
            // Decoding the page must give back exactly the bytes of the raw resource.
            assertArrayEquals(app.resources.openRawResource(document).readBytes(), Base64.getDecoder().decode(page))
            // Exit must dismiss the dialog before the next link is tried.
            tap(app, "Exit")
            assertFalse(popup.isShowing)
        }
    }

    @Test
    fun startWithASavedGroupLandsOnHomeWithTheBottomBar() {
        startWithSavedGroup(showQuickTour = false)
        assertTrue(shows(R.string.my_devices))
        // The saved devices were matched with the SDK's pairings.
        assertTrue(ServiceRepository.shared.deviceGroupService.groups.single().devices.all { it.sdkDevice != null })
        // The bottom bar's three tabs show their labels.
        assertTrue(shows(R.string.txt_devices) && shows(R.string.txt_appointment) && shows(R.string.txt_settings))
    }

    @Test
    fun settingsOpenAboutAndTheHealthPreferenceWhoseSwitchIsSaved() {
        startWithSavedGroup(showQuickTour = false)
        tap(app, app.getString(R.string.txt_settings))
        tap(app, app.getString(R.string.about_app_name))
        // The version string is formatted with an empty argument to get its fixed prefix, so the
        // check holds whatever the version is.
        assertTrue(texts(app).any { it.startsWith(app.getString(R.string.txt_version, "")) })

        // Back returns to the settings list.
        back(app)
        tap(app, app.getString(R.string.data_privacy))
        tap(app, app.getString(R.string.health_data))
        // The stored consent must read true after the tap; the default of false makes a missing
        // key fail the check.
        assertTrue(ServiceRepository.shared.storageService.getBool(AppSettingsKeys.HEALTH_CONSENT.toString(), false))
    }

    @Test
    fun quickTourPagesThrough() {
        // The tour opens by itself on the first visit of the devices screen.
        startWithSavedGroup(showQuickTour = true)
        val titles = listOf(R.string.qt_main_title_p0, R.string.qt_main_title_p1, R.string.qt_main_title_p2, R.string.qt_main_title_p3)
        for (title in titles) {
            // Exactly one of the four titles shows at a time, and it is the current page's; on
            // failure the message prints the whole screen.
            assertEquals(texts(app).toString(), listOf(app.getString(title)), titles.map { app.getString(it) }.filter { it in texts(app) })
            // Next is tapped on every page but the last.
            if (title != titles.last()) tap(app, app.getString(R.string.button_next))
        }
        assertFalse(shows(R.string.button_next))
    }

    /**
     * On a first start, pairs the simulated hearing aids through the app's SDK and keeps them as one
     * group, as pairing does; then starts the app anew.
     */
    private fun startWithSavedGroup(showQuickTour: Boolean) {
        start()
        // The SDK's callbacks fill these lists while the test thread polls their sizes.
        val found = CopyOnWriteArrayList<DiscoveredDevice>()
        GalvemexMobile.shared.discoveryService.start({ if (it is DiscoveryEvent.DeviceDiscovered) found += it.device }, null)
        // Two devices must be found before discovery stops.
        waitUntil { found.size == 2 }
        GalvemexMobile.shared.discoveryService.stop(null)
        val paired = CopyOnWriteArrayList<Any>()
        GalvemexMobile.shared.pairingService.start(found, { paired += it }, null)
        waitUntil { paired.size == 2 }

        // The group is keyed by the first device's binaural group id, and both devices are added
        // already marked PAIRED.
        val group = DiscoveredGroup(found[0].binauralGroupId)
        found.forEach { group.addNewDevice(it.toInternalDiscoveredDevice().apply { deviceState = InternalDiscoveredDeviceState.PAIRED }) }
        ServiceRepository.shared.deviceGroupService.createNewGroup(group, app.getString(R.string.my_devices))
        // With the first-start flag cleared, the second start skips the first-start screens.
        ServiceRepository.shared.applicationSettingsService.isFirstTime = false
        ServiceRepository.shared.applicationSettingsService.doShowQuickTour = showQuickTour
        // The first activity is closed and dropped from started here, so the After method does not
        // close it a second time.
        StartCommand.close(started.removeAt(0))
        start()
    }

    private fun waitUntil(done: () -> Boolean) {
        // Polls up to 100 times; each round sleeps 50 ms in real time and advances the main looper
        // by 100 ms, so it gives up after about 5 s of wall time and 10 s of looper time.
        for (round in 1..100) if (done()) return else { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        throw AssertionError("timed out")
    }

    /**
     * Depth-first search of a view tree: the view itself if it is a WebView, otherwise the first
     * match among its children in order, or null when there is none.
     */
    private fun android.view.View.findWebView(): WebView? = this as? WebView
        ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }
}
