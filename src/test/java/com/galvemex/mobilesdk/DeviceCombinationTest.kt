/*
 * Checks which device sets the SDK accepts for monitoring and configuration services; two
 * simulated hearing aids are paired before each test. Each failure is read from the SMException
 * the call throws and is matched by error kind and reason. Asking for monitoring again with the
 * same set returns the same instance. A set sharing a device with an existing service is refused
 * until that service is disposed.
 */
package com.galvemex.mobilesdk

import android.os.Handler
import android.os.Looper
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.requiredinterface.internal.DefaultLogger
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.Distributor
import com.galvemex.mobilesdk.services.common.FittingType
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.MainBrand
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.PrivateLabel
import com.galvemex.mobilesdk.services.common.ProductId
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceCombinationTest {

    private lateinit var pair: Set<PairedDevice>
    /**
     * Throws if no paired device is on the left side.
     */
    private val left get() = pair.first { it.side == Side.LEFT }

    @Before
    fun pairTheHearingAids() {
        configureSdk()
        pair = discoverAndPair()
    }

    @After
    fun disposeSdk() {
        GalvemexMobile.shared.dispose()
    }

    @Test
    fun monitoringTakesOneOrTwoPairedDevicesNotInUseByAnotherMonitoringService() {
        val sdk = GalvemexMobile.shared
        assertInvalidRequest<InvalidRequestReason.InvalidState>(errorOf { sdk.getMonitoringService(emptySet()) })
        // The pair plus an unpaired device makes three devices and is refused as Unsupported,
        // while an unpaired device on its own is refused as InvalidState.
        assertInvalidRequest<InvalidRequestReason.Unsupported>(errorOf { sdk.getMonitoringService(pair + unpaired("1100009")) })
        assertInvalidRequest<InvalidRequestReason.InvalidState>(errorOf { sdk.getMonitoringService(setOf(unpaired("1100009"))) })

        val monitoring = sdk.getMonitoringService(pair)
        assertSame(monitoring, sdk.getMonitoringService(pair))
        // left already belongs to the pair's monitoring service, so a set holding only left is
        // refused as DeviceInUse.
        val error = errorOf { sdk.getMonitoringService(setOf(left)) }
        assertTrue(error is SMError.InvalidArgument && error.reason is InvalidArgumentReason.DeviceInUse)
    }

    @Test
    fun configurationRejectsUnpairedDevicesAndDevicesInUseByAnotherConfigurationService() {
        val sdk = GalvemexMobile.shared
        assertInvalidRequest<InvalidRequestReason.InvalidState>(errorOf { sdk.getConfigurationService(setOf(left, unpaired("1100009"))) })

        val configuration = sdk.getConfigurationService(setOf(left))
        val error = errorOf { sdk.getConfigurationService(pair) }
        assertTrue(error is SMError.InvalidArgument && error.reason is InvalidArgumentReason.DeviceInUse)
        configuration.dispose()
        // Once the configuration for left is disposed, the pair is accepted; otherwise this call
        // would throw.
        sdk.getConfigurationService(pair)
    }

    /**
     * The serial number given here differs from those of the two paired devices, so the SDK treats
     * the device as unpaired.
     */
    private fun unpaired(serialNumber: String) = PairedDevice(
        null, "Other", HearingSystemType.MONAURAL, CrosIdentification.NO_CROS, MainBrand.UNDEFINED, PrivateLabel.NO,
        Distributor.NONE, FittingType.DEFAULT, ProductId("_067_1400;1"), serialNumber, Side.LEFT,
        DefaultLogger(), Handler(Looper.getMainLooper())
    )

    private fun errorOf(call: () -> Unit): SMError {
        try {
            call()
        } catch (exception: SMException) {
            return exception.error
        }
        fail("No SMException")
        // JUnit declares fail as returning normally, so this throw lets the function compile
        // without a return value. It is never reached, because fail throws first.
        throw AssertionError()
    }

    private inline fun <reified R : InvalidRequestReason> assertInvalidRequest(error: SMError) {
        // The reified type parameter makes the is R check possible at run time, and the error's
        // text becomes the failure message.
        assertTrue(error.toString(), error is SMError.InvalidRequest && error.reason is R)
    }
}
