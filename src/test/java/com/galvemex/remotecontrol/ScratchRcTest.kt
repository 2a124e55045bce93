package com.galvemex.remotecontrol

import android.os.Handler
import android.os.Looper
import com.galvemex.mobilecore.*
import com.galvemex.remotecontrol.interfacemodel.RemoteControlModelState
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.OAuth2ClientCredentialsTokenConfiguration
import com.galvemex.remotecontrol.fittingstateclient.fittingstateclient.FittingStateClientConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScratchRcTest {
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (cond()) return; Thread.sleep(10) }
        throw AssertionError("timeout: $what")
    }

    @Test
    fun run() {
        val ctx = RuntimeEnvironment.getApplication()
        val handler = Handler(Looper.getMainLooper())
        val log = object : LogService {
            override fun error(source: String?, message: String?) = println("E $source $message")
            override fun warning(source: String?, message: String?) = println("W $source $message")
            override fun info(source: String?, message: String?) = Unit
            override fun debug(source: String?, message: String?) = Unit
        }
        val iap = object : InfoAccessPoint {
            override fun getProductVersions(productKey: String?) = ArrayList<String>()
            override fun getInfoItemString(productKey: String?, productVersion: String?, itemKey: String?) = StringResultOrError(null, "none")
        }
        MobileCoreController.configure(ctx, handler, iap, log, MobileCoreController.MobileCoreConfiguration(false, false, 0, null))
        val mc = MobileCoreController.sharedInstance
        val discovered = mutableListOf<DiscoveredDevice>()
        mc.deviceDiscoveryService.start(object : DeviceDiscoveryService.DiscoveredDeviceListener {
            override fun onDeviceDiscovered(result: DiscoveredDevice) { discovered += result }
            override fun onDeviceButtonPressed(result: DiscoveredDevice) {}
            override fun onDeviceDisappeared(result: DiscoveredDevice) {}
            override fun onDiscoveryFailed(reason: DiscoveryFailedReason) {}
        })
        waitFor("discovered") { discovered.size == 2 }
        mc.deviceDiscoveryService.stop()
        val devices = mutableListOf<Device>()
        mc.pairingService.pair(discovered, object : PairingService.PairingObserver {
            override fun onDevicePaired(discoveredDevice: DiscoveredDevice, device: Device) { devices += device }
            override fun onPairingFailed(discoveredDevice: DiscoveredDevice, reason: PairingService.PairingFailedReason) {}
            override fun onPairingFinished() {}
        })
        waitFor("paired") { devices.size == 2 }
        var connected = 0
        val obs = object : ConnectionManager.ConnectionObserver {
            override fun onConnected(device: Device) { connected++ }
            override fun onConnecting(device: Device) {}
            override fun onConnectionFailed(device: Device, reason: ConnectionFailureReason) {}
            override fun onDisconnected(device: Device, reason: DisconnectReason) {}
            override fun onDisconnecting(device: Device) {}
            override fun onOpenOptionsChanged(device: Device, openOptions: OpenOptions) {}
        }
        val handles = devices.associateWith { it.requestConnection(OpenOptions(OpenOptions.ConnectionMode.Standard, 10, 10, false, null, false, false, false), obs) }
        waitFor("connected") { connected == 2 }
        val left = devices.first { it.descriptor.fittingSide == HDSide.Left }
        val right = devices.first { it.descriptor.fittingSide == HDSide.Right }
        val rc = HardwareRemoteControlFactory().create(
            { s, t, m -> println("RC $s $t $m") },
            { _, _, _ -> null },
            { FittingStateClientConfiguration(OAuth2ClientCredentialsTokenConfiguration(0.0, "", "", "", ""), 0.0, 0.0, 0.0, "", "", "") },
            { mc },
            { handler },
            ctx
        )
        rc.initialize(SideRelated.Individual(left to handles[left]!!, right to handles[right]!!), null)
        waitFor("ready") { rc.modelState.all(RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD) && rc.presetKit?.value?.active != null }
        val active = rc.presetKit!!.value.active!!
        println("ACTIVE ${active.id} ${active.displayName} canStart=${active.canStartAdjustment} vol=${active.volume?.level}")
        active.startAdjustment()
        waitFor("adjusting") { active.adjustmentState.isStarted() }
        println("STATE ${active.state}")
        rc.presetKit!!.value.presets[1].activate(false)
        waitFor("switched") { rc.presetKit!!.value.active?.id == 1 }
        rc.tearDown()
        waitFor("torn down") { rc.modelState.all(RemoteControlModelState.NOT_READY) }
        MobileCoreController.dispose()
    }
}
