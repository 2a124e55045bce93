/*
 * Runs the remote support service against a RemoteHost on a free port. The host serves the token
 * and rendezvous endpoints and plays the professional's side of the call. startService builds the
 * configuration, appends every conference state and error to the two lists, starts the service and
 * idles the main looper once. waitFor then pumps the main looper in 10 ms steps until a condition
 * on those lists or the service holds. Three cases are covered: a granted token leads to a call, a
 * fitting and a hang-up, while an ungranted token and an unreachable rendezvous server each end in
 * a RemoteSupportFailure and the Stopped state.
 */
package com.galvemex.mobilesdk.services.remotesupport

import android.os.Looper
import android.widget.FrameLayout
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.configureSdk
import com.galvemex.mobilesdk.discoverAndPair
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.remotesupport.standin.RemoteHost
import com.zenvitra.palma.R
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteSupportServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var host: RemoteHost
    private var service: RemoteSupportService? = null
    /**
     * States and errors are kept in arrival order for the whole test; waitFor also prints them
     * when it times out.
     */
    private val conferenceStates = mutableListOf<ConferenceState>()
    private val errors = mutableListOf<SMError>()

    @Before
    fun startHosts() {
        // The host starts first, because startService reads its rendezvous URL.
        host = RemoteHost.start(context, anyFreePort = true)
        configureSdk()
    }

    @After
    fun stopAll() {
        // The service may be null if a test failed before startService. Stop runs first, and
        // idling lets the stop's main-looper work complete before dispose.
        service?.stop(null)
        idle()
        service?.dispose()
        GalvemexMobile.shared.dispose()
        host.stop()
    }

    @Test
    fun theProfessionalCallsFitsTheDevicesAndHangsUp() {
        val rid = RID_LEFT
        // Only this test pairs devices, because only this one reaches the fitting.
        discoverAndPair()
        // The token is requested from the host's token server for this rendezvous id, so the
        // server has granted it.
        val service = startService(requestToken(rid), rid)

        waitFor("the professional's call") { conferenceStates.lastOrNull() == ConferenceState.CallingHcp }
        // A view container is set before the call is accepted.
        service.setViewContainer(FrameLayout(context))
        var accepted: AsyncResult<Unit, SMError>? = null
        service.acceptCall { accepted = it }
        // The wait needs both a running fitting and at least one answer from the simulated aid.
        waitFor("the fitting") { service.fittingState.value == ServiceState.RUNNING && host.professional.answers.isNotEmpty() }
        assertTrue(accepted is AsyncResult.Success)
        assertEquals(ConferenceState.Started, conferenceStates.last())
        // The simulated hearing aid answers a packet with its echo.
        val (deviceHandle, answer) = host.professional.answers.first()
        // Sent packets are looked up by the same device handle as the answer, so each echo is
        // compared with what that device was sent.
        assertArrayEquals(host.professional.sentPackets[deviceHandle], answer)

        host.professional.hangUp()
        waitFor("the hang-up") { conferenceStates.any { it is ConferenceState.Stopping } }
        // The reason is read from the first Stopping state, and it must show that the professional
        // hung up.
        assertEquals(ConferenceStoppingReason.HcpHungUp, (conferenceStates.first { it is ConferenceState.Stopping } as ConferenceState.Stopping).reason)
        assertEquals(emptyList<SMError>(), errors)
    }

    @Test
    fun aTokenTheServerNeverGrantedEndsInTheRoomsError() {
        val rid = RID_LEFT
        // No pairing and no granted token: the failure must come from the rendezvous room, not
        // from the devices.
        startService("not-a-granted-token", rid)

        waitFor("the error") { errors.isNotEmpty() && conferenceStates.lastOrNull() == ConferenceState.Stopped }
        val error = errors.single() as SMError.RemoteSupportFailure
        // The error description names the room by id and type.
        assertEquals("roomId: $rid, roomType: RENDEZVOUS", error.description)
        assertTrue((conferenceStates.first { it is ConferenceState.Stopping } as ConferenceState.Stopping).reason is ConferenceStoppingReason.Error)
        assertEquals(ServiceState.STOPPED, service!!.serviceState.value)
    }

    @Test
    fun aRendezvousServerThatCannotBeReachedEndsInTheRoomsError() {
        val rid = RID_LEFT
        // The host is stopped before the service starts, so its rendezvous URL no longer answers.
        host.stop()
        startService("any-token", rid)

        waitFor("the error") { errors.isNotEmpty() && conferenceStates.lastOrNull() == ConferenceState.Stopped }
        assertEquals("roomId: $rid, roomType: RENDEZVOUS", (errors.single() as SMError.RemoteSupportFailure).description)
    }

    /**
     * Start must report Success after one idle of the main looper; failures in the conference
     * arrive later, through the error callback and the states.
     */
    private fun startService(token: String, rid: String): RemoteSupportService {
        val service = GalvemexMobile.shared.getRemoteSupportService(
            RemoteSupportConfiguration(
                signalingServiceUrl = context.getString(R.string.signaling_url),
                fittingApiKey = context.getString(R.string.api_key),
                rendezvousServiceUrl = host.rendezvousServerUrl,
                rids = listOf(rid),
                tokenAuthentication = token
            )
        )
        this.service = service
        // Every conference state is recorded in order, so tests can check both the last state and
        // the first Stopping one.
        service.conferenceState.register({ conferenceStates += it }, false)
        var started: AsyncResult<Unit, SMError>? = null
        service.start({ started = it }, { errors += it })
        idle()
        assertTrue(started is AsyncResult.Success)
        return service
    }

    /** Asks the token server as the app does: the rendezvous id as form field "token". */
    private fun requestToken(rid: String): String {
        // Only the values are URL-encoded and the keys go in as written; the pairs are joined with
        // "&" into a form body.
        val form = mapOf(
            "token" to rid,
            "client_id" to context.getString(R.string.client_id),
            "client_secret" to context.getString(R.string.client_secret),
            "grant_type" to context.getString(R.string.grant_type)
        ).map { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.joinToString("&")
        // The cast to HttpsURLConnection requires the token server URL to use https.
        val connection = URL(host.tokenServerUrl).openConnection() as HttpsURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The use block closes the stream after writing, which completes the request body.
        connection.outputStream.use { it.write(form.toByteArray()) }
        // The whole response is read as JSON; a missing access_token field throws JSONException.
        return JSONObject(connection.inputStream.reader().readText()).getString("access_token")
    }

    /**
     * Runs every main-looper task that is due now, without advancing the looper clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, and its clock, in step with the stand-in hosts' threads. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Each pass waits about 10 ms on the looper clock and sleeps 10 ms in real time; with the
        // post-increment, the 3001st failed check fails the test, after at least 30 s of wall
        // time.
        var waited = 0
        while (!condition()) {
            assertTrue("timed out waiting for $what; states: $conferenceStates, errors: $errors", waited++ < 3000)
            // Advancing the clock lets delayed tasks fire, and the sleep gives the host's threads
            // real time to respond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private companion object {
        /** The rendezvous id of the left simulated hearing aid. */
        const val RID_LEFT = "5f3c2a10-8d4e-4b7a-9c61-1100001a0001"
    }
}
