/*
 * Checks that pairings carry over to new SDK instances until they are removed, and that discovery
 * runs when started without a result callback. Each test configures the SDK and disposes of it
 * afterwards.
 */
package com.galvemex.mobilesdk

import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.ServiceState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalvemexMobilePairingTest {

    @After
    fun disposeSdk() {
        GalvemexMobile.shared.dispose()
    }

    @Test
    fun pairedDevicesOutliveTheSdkInstanceUntilRemoved() {
        configureSdk()
        val serialNumbers = discoverAndPair().map { it.serialNumber }.toSet()
        assertEquals(setOf("1100001", "1100002"), serialNumbers)

        // A new instance on the same storage restores both pairings, attached to their core devices.
        GalvemexMobile.shared.dispose()
        configureSdk()
        val restored = GalvemexMobile.shared.pairingService.pairedDevices.value
        assertEquals(serialNumbers, restored.map { it.serialNumber }.toSet())
        assertTrue(restored.all { it.mcDevice != null })

        var result: AsyncResult<Unit, *>? = null
        GalvemexMobile.shared.pairingService.removeAllPairedDevices { result = it }
        // Idling the main looper lets the removal's callback run before result is checked.
        idle()
        assertTrue(result is AsyncResult.Success)
        assertEquals(emptySet<Any>(), GalvemexMobile.shared.pairingService.pairedDevices.value)

        GalvemexMobile.shared.dispose()
        configureSdk()
        // The removal lasts: a fresh instance starts with no paired devices.
        assertEquals(emptySet<Any>(), GalvemexMobile.shared.pairingService.pairedDevices.value)
    }

    @Test
    fun discoveryStartedWithoutAResultCallbackRuns() {
        configureSdk()
        val discovery = GalvemexMobile.shared.discoveryService
        discovery.start({}, null)
        waitUntil { discovery.state.value == ServiceState.RUNNING }
        // waitUntil gives up silently after its attempts run out, so this assert is what fails the
        // test if discovery never reaches RUNNING.
        assertEquals(ServiceState.RUNNING, discovery.state.value)
        discovery.stop(null)
        // Idling runs what stop posts to the main looper before the test ends.
        idle()
    }
}
