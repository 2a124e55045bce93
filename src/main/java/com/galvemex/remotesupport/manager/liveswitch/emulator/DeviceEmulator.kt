/*
 * Holds the emulated left and right serial numbers in memory, mirrors them into
 * PairedSharedPreferences and supplies the main-thread handler that every emulator manager posts
 * to. start reloads the saved serials so pairings persist between runs. Each save or remove
 * updates the map and the preferences together. Rendezvous ids and Bluetooth names are looked up
 * in ScannedDevicesEmulator from the stored serial on every call.
 */
package com.galvemex.remotesupport.manager.liveswitch.emulator

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Keeps the serial numbers of the emulated left and right paired devices. */
internal object DeviceEmulator {
  private const val LEFT = "LEFT"
  private const val RIGHT = "RIGHT"

  /**
   * Bound to the main looper, so every emulator callback runs on the main thread in the order it
   * was posted.
   */
  private val handler = Handler(Looper.getMainLooper())
  private val sharedPreferences = PairedSharedPreferences
  private val state = HashMap<String, String?>()

  /**
   * Only sides with a saved serial are written; if nothing is saved for a side, any entry already
   * in the map for it stays.
   */
  fun start(context: Context) {
    sharedPreferences.getLeftSerialNumber(context)?.let { state[LEFT] = it }
    sharedPreferences.getRightSerialNumber(context)?.let { state[RIGHT] = it }
  }

  fun getHandler(): Handler = handler

  fun saveLeft(context: Context, serialNumber: String) {
    state[LEFT] = serialNumber
    sharedPreferences.setLeftSerialNumber(context, serialNumber)
  }

  fun saveRight(context: Context, serialNumber: String) {
    state[RIGHT] = serialNumber
    sharedPreferences.setRightSerialNumber(context, serialNumber)
  }

  fun getLeft(): String? = state[LEFT]

  fun getRight(): String? = state[RIGHT]

  fun getLeftRendezvousId(): String? = state[LEFT]?.let { serialNumber ->
    ScannedDevicesEmulator.findRendezvousId(serialNumber)
  }

  fun getRightRendezvousId(): String? = state[RIGHT]?.let { serialNumber ->
    ScannedDevicesEmulator.findRendezvousId(serialNumber)
  }

  /**
   * Returns an empty string when the side has no stored serial.
   */
  fun getLeftBluetoothName(): String =
    state[LEFT]?.let { serialNumber ->
      ScannedDevicesEmulator.getBluetoothName(serialNumber)
    } ?: ""

  fun getRightBluetoothName(): String =
    state[RIGHT]?.let { serialNumber ->
      ScannedDevicesEmulator.getBluetoothName(serialNumber)
    } ?: ""

  fun removeLeft(context: Context) {
    state.remove(LEFT)
    sharedPreferences.removeLeft(context)
  }

  fun removeRight(context: Context) {
    state.remove(RIGHT)
    sharedPreferences.removeRight(context)
  }

  fun removeAll(context: Context) {
    state.clear()
    sharedPreferences.clear(context)
  }
}
