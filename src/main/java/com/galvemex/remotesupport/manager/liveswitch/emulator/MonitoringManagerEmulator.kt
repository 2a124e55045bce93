/*
 * Answers a rendezvous id read after a 1000 ms delay on the shared main-thread handler. The result
 * is built from the serials that DeviceEmulator holds for each side.
 */
package com.galvemex.remotesupport.manager.liveswitch.emulator

import android.os.Handler
import com.galvemex.remotesupport.common.dto.RendezvousIdRead
import com.galvemex.remotesupport.manager.monitoring.MonitoringListener
import com.galvemex.remotesupport.manager.monitoring.MonitoringManager

internal class MonitoringManagerEmulator : MonitoringManager {
  private var monitoringListener: MonitoringListener? = null

  private val handler: Handler = DeviceEmulator.getHandler()
  private val deviceEmulator = DeviceEmulator

  override fun addListener(monitoringListener: MonitoringListener?) {
    this.monitoringListener = monitoringListener
  }

  override fun readRendezvousId() {
    handler.postDelayed(
      {
        // LinkedHashMap keeps LEFT before RIGHT. A side appears only if it has a stored serial and
        // a rendezvous id is found for it, so with nothing paired the listener gets an empty map.
        val rendezvousIdReadData = LinkedHashMap<String, RendezvousIdRead>()

        deviceEmulator.getLeftRendezvousId()?.let {
          rendezvousIdReadData.put(
            "LEFT",
            RendezvousIdRead(it, false)
          )
        }
        deviceEmulator.getRightRendezvousId()?.let {
          rendezvousIdReadData.put(
            "RIGHT",
            RendezvousIdRead(it, false)
          )
        }

        monitoringListener?.readRendezvousIdCompleted(rendezvousIdReadData)
      },
      1000
    )
  }
}
