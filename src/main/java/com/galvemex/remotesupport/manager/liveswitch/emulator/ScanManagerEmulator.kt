/*
 * Emulates a scan by replaying the devices listed in ScannedDevicesEmulator to the listener, one
 * per second, on the shared main-thread handler.
 */
package com.galvemex.remotesupport.manager.liveswitch.emulator

import android.os.Handler
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState.STARTED
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState.STOPPED
import com.galvemex.remotesupport.manager.scan.ScanManager
import com.galvemex.remotesupport.manager.scan.ScanManagerListener

internal class ScanManagerEmulator : ScanManager {
  private var listener: ScanManagerListener? = null

  private val handler: Handler = DeviceEmulator.getHandler()

  override fun setScanListener(listener: ScanManagerListener?) {
    this.listener = listener
  }

  override fun startScan(parameters: Map<String, Any>?) {
    ScannedDevicesEmulator.getScannedDevices().forEachIndexed { index, scannedDevice ->
      listener?.didChangeState(STARTED, null)
      // Delays are counted from the startScan call and grow with the index: device 0 arrives after
      // 1000 ms and device 2 after 3000 ms.
      handler.postDelayed(
        {
          listener?.didAddDevice(scannedDevice.serialNumber, scannedDevice.binauralGroupId, scannedDevice.bluetoothName,
            scannedDevice.type, scannedDevice.version,
            scannedDevice.position, scannedDevice.fittingType,
            scannedDevice.mainBrand, scannedDevice.privateLabel, scannedDevice.distributor, scannedDevice.hearingSystemType)
        },
        1000 * (index + 1).toLong()
      )
    }
  }

  override fun stopScan() {
    // STOPPED is posted rather than sent directly, so it reaches the listener on the main thread.
    handler.post { listener?.didChangeState(STOPPED, null) }
  }
}
