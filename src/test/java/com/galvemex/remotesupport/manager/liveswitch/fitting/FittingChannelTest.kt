/*
 * Connects two LiveSwitchFittingApp instances over a LiveSwitch channel, one as the phone and one
 * as the HCP. It starts the fitting server on the phone side and waits until the server loop
 * reports STARTED. Acting as the HCP, it opens the ToMobileAppDataChannel transport and calls
 * ControlService over Thrift. The answer must be the device handles that the phone's server
 * listener reports.
 */
package com.galvemex.remotesupport.manager.liveswitch.fitting

import com.galvemex.mobileapps.fittingchannel.ControlService
import com.galvemex.remotesupport.common.dto.FittingStatus
import com.galvemex.remotesupport.common.dto.FittingStatus.FittingEntity.SERVER_LOOP
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState.STARTED
import com.galvemex.remotesupport.common.utils.LoggingFacility
import com.galvemex.remotesupport.manager.fitting.FittingServerListener
import fm.liveswitch.Channel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.apache.thrift.protocol.TBinaryProtocol
import org.apache.thrift.protocol.TMultiplexedProtocol
import org.apache.thrift.transport.TFramedTransport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FittingChannelTest {

    /**
     * A logger that discards everything, so the fitting code can run without output.
     */
    private val log = object : LoggingFacility {
        override fun i(source: String?, message: String?) {}
        override fun i(source: String?, message: String?, throwable: Throwable?) {}
        override fun w(source: String?, message: String?) {}
        override fun e(source: String?, message: String?) {}
        override fun e(source: String?, message: String?, throwable: Throwable?) {}
        override fun d(source: String?, message: String?) {}
    }

    @Test
    fun connectedDevicesAreAnsweredByThePhone() {
        val phone = LiveSwitchFittingApp(log)
        val fittingManager = FittingManagerDS(phone)
        // A blocking queue, because states arrive on the fitting server's threads.
        val serverStates = LinkedBlockingQueue<FittingStatus>()
        fittingManager.addServerListener(object : FittingServerListener {
            override fun didChangeState(fittingStatus: FittingStatus) {
                serverStates.add(fittingStatus)
            }
            override fun didReceiveData(deviceHandle: Int, payload: ByteArray) {}
            override fun rebootHd(deviceHandle: Int) {}
            // These handles are what the phone reports and what the HCP must read back.
            override fun deviceHandles() = listOf(3, 7)
        })
        // The HCP's fitting app answers the phone's connection with its own data stream.
        val hcp = LiveSwitchFittingApp(log).apply { setDataStreamEnabled(true) }
        // The phone offers its data stream and the HCP answers it in the same room, before the
        // server starts.
        Channel.join("room").createConnection(phone.offerDataStream).answer(hcp.answerDataStream)

        fittingManager.startServer(null, "token", Any(), "room")
        // Each poll waits up to 5 s. Statuses from other entities or states are skipped, and a
        // poll that times out fails the test.
        do {
            val status = serverStates.poll(5, TimeUnit.SECONDS) ?: error("the fitting server did not start")
        } while (status.fittingEntity != SERVER_LOOP || status.fittingEntityState != STARTED)

        val transport = LiveSwitchTransport("ToMobileAppDataChannel", hcp, false).apply {
            addListener { }
            open()
        }
        // The client stack must match the server's: a framed transport, the binary protocol, and
        // the service multiplexed under "CO".
        val control = ControlService.Client(TMultiplexedProtocol(TBinaryProtocol(TFramedTransport(transport)), "CO"))
        assertEquals(listOf(3, 7), control.GetConnectedDevices())
        fittingManager.stopServer()
    }
}
