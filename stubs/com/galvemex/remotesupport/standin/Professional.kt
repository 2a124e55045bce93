// Stand-in for the hearing-care professional at the other end of a remote fitting session, a host
// these machines lack. Called in through the rendezvous endpoint, the professional waits in the
// room's conference channel (the fm.liveswitch stand-in) until the app joins, answers with its own
// data stream and runs the fitting software's side of the fitting channel: it asks for the
// connected devices, sends each one packet and collects what the devices answer. It hangs up after
// sessionMillis (-Dpalma.hcpSessionSeconds, default 300) or when hangUp() is called.
package com.galvemex.remotesupport.standin

import android.util.Log
import com.galvemex.mobileapps.fittingchannel.CapabilityService
import com.galvemex.mobileapps.fittingchannel.ControlService
import com.galvemex.mobileapps.fittingchannel.DeviceData
import com.galvemex.mobileapps.fittingchannel.FromHiService
import com.galvemex.mobileapps.fittingchannel.NotificationFromHiService
import com.galvemex.mobileapps.fittingchannel.ToHiService
import com.galvemex.remotesupport.common.utils.LoggingFacility
import com.galvemex.remotesupport.manager.liveswitch.fitting.LiveSwitchFittingApp
import com.galvemex.remotesupport.manager.liveswitch.fitting.LiveSwitchTransport
import fm.liveswitch.Channel
import fm.liveswitch.ConnectionState
import fm.liveswitch.ManagedConnection
import java.nio.ByteBuffer
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.concurrent.schedule
import kotlin.concurrent.thread
import org.apache.thrift.TBaseHelper
import org.apache.thrift.TException
import org.apache.thrift.TMultiplexedProcessor
import org.apache.thrift.protocol.TBinaryProtocol
import org.apache.thrift.protocol.TMultiplexedProtocol
import org.apache.thrift.transport.TFramedTransport
import org.apache.thrift.transport.TTransportException

class Professional {
    @Volatile
    var sessionMillis: Long = (System.getProperty("palma.hcpSessionSeconds")?.toLongOrNull() ?: 300) * 1000

    /** How long the professional takes to come to the room that the app waits in (0: already there). */
    @Volatile
    var arrivalMillis = 0L

    /** The packets sent, by device handle. */
    val sentPackets = ConcurrentHashMap<Int, ByteArray>()

    /** What the devices answered: device handle and packet, in arrival order. */
    val answers = CopyOnWriteArrayList<Pair<Int, ByteArray>>()

    private val rooms = ConcurrentHashMap.newKeySet<String>()
    private val hangUps = Semaphore(0)
    private var session: Thread? = null

    /** The app waits in this room: call in, unless a session already runs. */
    @Synchronized
    fun call(roomId: String) {
        rooms += roomId
        if (session?.isAlive != true) {
            hangUps.drainPermits()
            session = thread(isDaemon = true, name = TAG) { runSession() }
        }
    }

    fun hangUp() = hangUps.release()

    private fun runSession() {
        val deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(sessionMillis)
        var connection: ManagedConnection? = null
        // The app's connection is answered once it is connecting, so its state changes reach the app.
        while (connection == null && !hangUps.tryAcquire(POLL_MILLIS, TimeUnit.MILLISECONDS) && System.nanoTime() < deadline) {
            connection = rooms.flatMap { Channel.join(it).getConnections().toList() }.find { it.state == ConnectionState.Connecting }
        }
        if (connection != null) {
            val fittingApp = LiveSwitchFittingApp(log).apply { setDataStreamEnabled(true) }
            connection.answer(fittingApp.answerDataStream)
            val fromMobile = LiveSwitchTransport(FITTING_APP_CHANNEL, fittingApp, true).apply { addListener { } }
            val toMobile = LiveSwitchTransport(MOBILE_APP_CHANNEL, fittingApp, false).apply { addListener { } }
            try {
                serveDeviceAnswers(fromMobile)
                fit(connection, toMobile)
            } catch (e: TException) {
                Log.e(TAG, "The fitting ended: $e")
            }
            // The session lasts until the professional hangs up, the time is over or the app left.
            while (connection.state == ConnectionState.Connected && !hangUps.tryAcquire(POLL_MILLIS, TimeUnit.MILLISECONDS)
                && System.nanoTime() < deadline) {
            }
            connection.close()
            fromMobile.close()
            toMobile.close()
        }
        rooms.clear()
    }

    /** The fitting software's server for what the phone sends from the devices. */
    private fun serveDeviceAnswers(transport: LiveSwitchTransport) {
        transport.open()
        val processor = TMultiplexedProcessor().apply {
            registerProcessor("FHI", FromHiService.Processor(FromHiService.Iface { deviceHandle, data ->
                data.forEach { answers += deviceHandle to TBaseHelper.byteBufferToByteArray(it) }
            }))
            registerProcessor("NO", NotificationFromHiService.Processor(NotificationFromHiService.Iface { deviceHandle ->
                Log.i(TAG, "Device $deviceHandle disconnected")
            }))
        }
        val protocol = TBinaryProtocol(TFramedTransport(transport))
        thread(isDaemon = true, name = "$TAG server") {
            try {
                while (true) processor.process(protocol, protocol)
            } catch (e: TException) {
                Log.i(TAG, "The fitting server ended: $e")
            }
        }
    }

    private fun fit(connection: ManagedConnection, transport: LiveSwitchTransport) {
        val protocol = TBinaryProtocol(TFramedTransport(transport))
        // The phone's fitting server may not listen yet: a request it missed is sent again.
        val capability = CapabilityService.Client(TMultiplexedProtocol(protocol, "CA"))
        while (true) {
            transport.open()
            val watchdog = Timer(true).apply { schedule(ANSWER_TIMEOUT_MILLIS) { transport.close() } }
            try {
                capability.GetSetSupportedServices(listOf("NO", "FHI"))
                break
            } catch (e: TTransportException) {
                if (connection.state != ConnectionState.Connected || hangUps.availablePermits() > 0) throw e
            } finally {
                watchdog.cancel()
            }
        }
        val deviceHandles = ControlService.Client(TMultiplexedProtocol(protocol, "CO")).GetConnectedDevices()
        val toHi = ToHiService.Client(TMultiplexedProtocol(protocol, "THI"))
        for (deviceHandle in deviceHandles) {
            val packet = "request $deviceHandle".toByteArray()
            sentPackets[deviceHandle] = packet
            toHi.SendDataToDevice(deviceHandle, listOf(DeviceData(ByteBuffer.wrap(packet), packet.size)))
        }
    }

    private companion object {
        const val TAG = "Professional"
        const val POLL_MILLIS = 20L
        const val ANSWER_TIMEOUT_MILLIS = 2000L
        const val MOBILE_APP_CHANNEL = "ToMobileAppDataChannel"
        const val FITTING_APP_CHANNEL = "ToFittingAppDataChannel"

        val log = object : LoggingFacility {
            override fun i(source: String?, message: String?) { Log.i(source, message.orEmpty()) }
            override fun i(source: String?, message: String?, throwable: Throwable?) { Log.i(source, message, throwable) }
            override fun w(source: String?, message: String?) { Log.w(source, message.orEmpty()) }
            override fun e(source: String?, message: String?) { Log.e(source, message.orEmpty()) }
            override fun e(source: String?, message: String?, throwable: Throwable?) { Log.e(source, message, throwable) }
            override fun d(source: String?, message: String?) { Log.d(source, message.orEmpty()) }
        }
    }
}
