/*
 * Emulates pairing by reporting completion after 1500 ms and recording the serial as the left or
 * right device in DeviceEmulator. The same state backs the paired-device list and removals, and
 * every change runs on the shared main-thread handler.
 */
package com.galvemex.remotesupport.manager.liveswitch.emulator

import android.content.Context
import android.os.Handler
import com.galvemex.remotesupport.common.dto.PairedDevice
import com.galvemex.remotesupport.manager.pairing.PairingManager
import com.galvemex.remotesupport.manager.pairing.PairingManagerListener

internal class PairingManagerEmulator(private val context: Context) : PairingManager {
  private var listener: PairingManagerListener? = null
  private val handler: Handler = DeviceEmulator.getHandler()
  private val deviceEmulator = DeviceEmulator

  override fun setPairingListener(listener: PairingManagerListener?) {
    this.listener = listener
  }

  override fun pair(serialNumber: String?) {
    handler.postDelayed(
      {
        // The listener is told before the serial is saved, so getPairedDevices called from
        // didFinishPairing does not yet include it. A null serial still triggers the callback but
        // saves nothing.
        listener?.didFinishPairing(
          serialNumber,
          "xx${serialNumber}xx",
          serialNumber?.let { ScannedDevicesEmulator.findRendezvousId(it) }, null
        )

        serialNumber?.let {
          // Any serial not starting with the LEFT prefix is stored as the right device, replacing
          // whatever was there.
          if (it.startsWith(ScannedDevicesEmulator.Side.LEFT.prefix)) deviceEmulator.saveLeft(context, it) else deviceEmulator.saveRight(context, it)
        }
      },
      1500
    )
  }

  override fun stopPair() {
  }

  override fun getPairedDevices(): List<PairedDevice> {
    val pairedDevices = mutableListOf<PairedDevice>()

    // Left is added before right; a side with no stored serial adds nothing.
    deviceEmulator.getLeft()?.let {
      pairedDevices += ScannedDevicesEmulator.findPairedDevice(it)
    }
    deviceEmulator.getRight()?.let {
      pairedDevices += ScannedDevicesEmulator.findPairedDevice(it)
    }

    return pairedDevices
  }

  override fun remove(serialNumber: String?) {
    handler.post {
      serialNumber?.let {
        // Left is checked first; a null serial, or one matching neither side, changes nothing.
        if (it == deviceEmulator.getLeft()) {
          deviceEmulator.removeLeft(context)
        } else if (it == deviceEmulator.getRight()) {
          deviceEmulator.removeRight(context)
        }
      }
    }
  }

  override fun removeAllPairedDevices() {
    handler.post { deviceEmulator.removeAll(context) }
  }
}
