/*
 * Simulates a device connection by replaying status changes and echoing data back through one
 * listener. Every event is posted to the shared main-thread handler from DeviceEmulator. connect
 * and disconnect each schedule a two-step transition, rebootHd reports only a drop, and send
 * returns the bytes as received data. The listener is read when each runnable runs, so replacing
 * or clearing it before a delay ends changes who gets the event.
 */
package com.galvemex.remotesupport.manager.liveswitch.emulator

import android.os.Handler
import com.galvemex.remotesupport.common.dto.ConnectionStatus
import com.galvemex.remotesupport.common.dto.ConnectionStatus.State.CONNECTED
import com.galvemex.remotesupport.common.dto.ConnectionStatus.State.CONNECTING
import com.galvemex.remotesupport.common.dto.ConnectionStatus.State.DISCONNECTED
import com.galvemex.remotesupport.common.dto.ConnectionStatus.State.DISCONNECTING
import com.galvemex.remotesupport.common.utils.Manager.Log
import com.galvemex.remotesupport.manager.connection.ConnectionManager
import com.galvemex.remotesupport.manager.connection.ConnectionManagerListener

internal class ConnectionManagerEmulator : ConnectionManager {
  private var listener: ConnectionManagerListener? = null
  private val handler: Handler = DeviceEmulator.getHandler()

  /**
   * Only one listener is kept; each call replaces the previous one, and passing null stops further
   * events.
   */
  override fun addListener(listener: ConnectionManagerListener?) {
    this.listener = listener
  }

  override fun connect(deviceHandle: Int, serializedPairedDeviceHandle: String?) {
    Log.i(TAG, "connect() deviceHandle: $deviceHandle")
    // CONNECTING goes out on the next loop turn, and CONNECTED is scheduled from inside that
    // runnable, so it arrives 1000 ms after CONNECTING; serializedPairedDeviceHandle is not used.
    handler.post {
      Log.i(TAG, "didChangeConnectionStatus() deviceHandle: $deviceHandle, state: CONNECTING")
      listener?.didChangeConnectionStatus(ConnectionStatus(deviceHandle, CONNECTING, null))
      handler.postDelayed(
        {
          Log.i(TAG, "didChangeConnectionStatus() deviceHandle: $deviceHandle, state: CONNECTED")
          listener?.didChangeConnectionStatus(ConnectionStatus(deviceHandle, CONNECTED, null))
        },
        1000L
      )
    }
  }

  override fun disconnect(deviceHandle: Int) {
    // DISCONNECTING fires after 1000 ms and DISCONNECTED 1000 ms after that, about 2000 ms from
    // the call.
    handler.postDelayed(
      {
        listener?.didChangeConnectionStatus(ConnectionStatus(deviceHandle, DISCONNECTING, null))
        handler.postDelayed(
          {
            listener?.didChangeConnectionStatus(ConnectionStatus(deviceHandle, DISCONNECTED, null))
          },
          1000L
        )
      },
      1000L
    )
  }

  override fun send(deviceHandle: Int, data: ByteArray?) {
    // data must be non-null: the !! throws before anything is posted, and the same array is handed
    // back as received data.
    Log.i(TAG, "send() deviceHandle: $deviceHandle, size: ${data!!.size}")
    handler.post {
      Log.i(TAG, "didReceiveConnectionData() deviceHandle: $deviceHandle, size: ${data.size}")
      listener?.didReceiveConnectionData(deviceHandle, data)
    }
  }

  override fun rebootHd(deviceHandle: Int) {
    Log.i(TAG, "rebootHd() deviceHandle: $deviceHandle")
    // The reboot is reported only as DISCONNECTED after 2500 ms, and no reconnect status follows.
    handler.postDelayed(
      {
        Log.i(TAG, "didChangeConnectionStatus() deviceHandle: $deviceHandle, state: DISCONNECTED")
        listener?.didChangeConnectionStatus(ConnectionStatus(deviceHandle, DISCONNECTED, null))
      },
      2500L
    )
  }

  companion object {
    private const val TAG = "ConnectionManagerEmulator"
  }
}
