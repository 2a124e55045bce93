package com.zenvitra.palma

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.telephony.TelephonyManager
import android.widget.FrameLayout
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.remotesupport.standin.RemoteHost
import com.zenvitra.palma.DeviceJobsTest.Companion.pairFromStart
import com.zenvitra.palma.StartCommand.Companion.launch
import com.zenvitra.palma.StartCommand.Companion.settle
import com.zenvitra.palma.StartCommand.Companion.tap
import com.zenvitra.palma.StartCommand.Companion.tapIcon
import com.zenvitra.palma.StartCommand.Companion.texts
import com.zenvitra.palma.StartCommand.Companion.waitFor
import com.zenvitra.palma.services.ServiceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Remote fitting from the app's start: the check of its requirements, the lobby and the session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = StartCommand.PHONE)
class RemoteFittingJobsTest {
    /**
     * Controller of this test's activity, replaced in each Before.
     */
    private lateinit var started: ActivityController<MainActivity>
    /**
     * Read through the controller on each access, so it names the controller's current activity.
     */
    private val app get() = started.get()
    private lateinit var host: RemoteHost

    @Before
    fun start() {
        // The host is started with the launched application's activity, so the launch has to come
        // first.
        started = launch()
        host = RemoteHost.start(app)
        pairFromStart(app)
    }

    @After
    fun close() {
        StartCommand.close(started)
        host.professional.arrivalMillis = 0
    }

    /**
     * Taps the text of a string resource.
     */
    private fun tap(id: Int) = tap(app, app.getString(id))
    private fun shows(id: Int) = app.getString(id) in texts(app)

    @Test
    fun checkShowsTheRequirementsThenTheLobbyWhichTheUserLeavesBeforeACall() {
        // The professional comes late, and leaves at once then, so that no session of his outlasts the test.
        host.professional.arrivalMillis = 4000
        host.professional.sessionMillis = 0
        // The camera is denied first, so the check has to stop at the missing permission.
        shadowOf(app.application).denyPermissions(Manifest.permission.CAMERA)
        tap(R.string.txt_appointment)
        tap(R.string.start_a_call)
        // START CHECKS is enabled once the rendezvous ids are read from the aids.
        tap(R.string.start_checks_capitalized)
        // The check reports Wi-Fi as off, and Continue goes past that warning to the permission
        // check.
        assertTrue(shows(R.string.you_wifi_is_off))
        tap(R.string.txt_continue_capitalized)
        assertTrue(shows(R.string.txt_permission_required) && shows(R.string.camera_permission_missing))
        tap(R.string.txt_cancel)

        // With the camera granted, the same checks run again and lead on to the lobby.
        shadowOf(app.application).grantPermissions(Manifest.permission.CAMERA)
        tap(R.string.start_checks_capitalized)
        tap(R.string.txt_continue_capitalized)
        waitFor(app, app.getString(R.string.waiting_for_audiologist))
        // Settles for up to 60 more rounds while the remote support service is not yet RUNNING;
        // once it runs, the remaining rounds do nothing.
        repeat(60) { if (ServiceRepository.shared.remoteSupportService.serviceState.value != ServiceState.RUNNING) settle(app) }
        tap(R.string.cancel)
        // Cancelling from the lobby returns to the screen with the start button.
        waitFor(app, app.getString(R.string.start_a_call))
    }

    @Test
    fun sessionFromTheProfessionalsCallToItsEndThroughBackgroundAndAPhoneCall() {
        // The session lasts 300 s, longer than the test, so it is the hang-up that ends it.
        host.professional.sessionMillis = 300_000
        tap(R.string.txt_appointment)
        tap(R.string.start_a_call)
        tap(R.string.start_checks_capitalized)
        tap(R.string.txt_continue_capitalized)
        waitFor(app, app.getString(R.string.txt_join))
        tap(R.string.txt_join)
        waitFor(app, app.getString(R.string.fitting_in_progress))

        // The controls: camera off, switch camera, mute.
        val control = { index: Int -> tapIcon(app, index) { it.top > 700 && it.width < 100 } }
        control(0)
        control(1)
        control(2)
        // Camera-off and mute have disabled video and audio, and the camera switch in between does
        // not undo either.
        assertTrue(ServiceRepository.shared.remoteSupportService.isClientVideoDisabled.value)
        assertTrue(ServiceRepository.shared.remoteSupportService.isClientAudioDisabled.value)

        // In the background the session is on hold and an ongoing notification tells of it.
        started.pause()
        UiTestSupport.idle(1)
        settle(app)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Exactly one notification is posted, and its text extra is the in-progress message.
        assertEquals(listOf(app.getString(R.string.fitting_session_in_progress)), notifications.allNotifications.map { it.extras.getString("android.text") })
        started.resume()
        settle(app)
        // On return the notification is gone and the hold screen shows until Resume is tapped.
        assertTrue(notifications.allNotifications.isEmpty() && shows(R.string.virtual_appointment_is_on_hold))
        tap(R.string.txt_resume)
        assertFalse(shows(R.string.virtual_appointment_is_on_hold))

        // A phone call holds the session; Resume works again once the call has ended.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        tap(R.string.txt_resume)
        assertTrue(shows(R.string.virtual_appointment_is_on_hold))
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        tap(R.string.txt_resume)
        assertFalse(shows(R.string.virtual_appointment_is_on_hold))

        // The professional hangs up, and the app must show that the call has ended.
        host.professional.hangUp()
        waitFor(app, app.getString(R.string.hcp_has_ended_call))
    }

    @Test
    fun acceptingACallBeforeAnySessionStartedReturnsAtOnce() {
        // An Unconfined dispatcher runs the coroutine at once on the calling thread until it first
        // suspends, so a completed job right after launch means acceptCall returned without
        // suspending.
        val accepting = CoroutineScope(Dispatchers.Unconfined).launch {
            ServiceRepository.shared.remoteSupportService.acceptCall(FrameLayout(app))
        }
        assertTrue(accepting.isCompleted)
    }

    private fun phoneState(state: String) {
        // Sends the phone-state broadcast that telephony would send, with the given state, then
        // lets the app settle.
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state))
        settle(app)
    }
}
