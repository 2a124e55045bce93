/*
 * Starts the basic remote control service on the devices returned by discoverAndPair. It checks
 * that the service and every device reach RUNNING, and that the service reports the fitted
 * programs and which of them is active.
 */
package com.galvemex.mobilesdk.services.remotecontrol

import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.configureSdk
import com.galvemex.mobilesdk.discoverAndPair
import com.galvemex.mobilesdk.waitUntil
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.ServiceState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasicRemoteControlServiceTest {

    @After
    fun disposeSdk() {
        // The SDK is a shared singleton, so it is disposed after every test instead of being
        // carried into the next one.
        GalvemexMobile.shared.dispose()
    }

    @Test
    fun startsOnThePairedDevicesAndReportsTheActiveProgram() {
        configureSdk()
        val service = GalvemexMobile.shared.getBasicRemoteControlService(discoverAndPair())
        var started: AsyncResult<Unit, *>? = null
        service.start({ started = it }, null)

        // The connections and the remote control core answer on their own threads.
        waitUntil { service.serviceState.value == ServiceState.RUNNING && service.activeProgram.value != null }

        // The callback's result is checked only after the wait, once the running state and the
        // active program have both appeared.
        assertTrue(started.toString(), started is AsyncResult.Success)
        assertEquals(ServiceState.RUNNING, service.serviceState.value)
        assertEquals(setOf(DeviceState.RUNNING), service.deviceStates.value.values.toSet())
        // The simulated devices have three fitted programs; the automatic one is active.
        assertEquals(3, service.programs.value.size)
        assertEquals(ProgramType.Fitted(FittedProgramType.AUTO), service.activeProgram.value?.type)
    }
}
