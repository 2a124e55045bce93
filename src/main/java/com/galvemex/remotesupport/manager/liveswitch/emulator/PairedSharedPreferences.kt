/*
 * Stores the serial numbers of the emulated left and right paired devices in a private
 * SharedPreferences file under fixed keys. The getters return null when a side is unset, and every
 * write uses apply, so it is saved in the background.
 */
package com.galvemex.remotesupport.manager.liveswitch.emulator

import android.content.Context
import android.content.SharedPreferences

/** Persists the serial numbers of the emulated left and right paired devices. */
internal object PairedSharedPreferences {
  private const val NAME = "remotesupport_emulator_paired_devices"
  private const val LEFT = "LEFT"
  private const val RIGHT = "RIGHT"

  /**
   * Fetched again on every call, while Android caches the instance per file name.
   */
  private fun preferences(context: Context): SharedPreferences =
    context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

  fun getLeftSerialNumber(context: Context): String? = preferences(context).getString(LEFT, null)

  fun getRightSerialNumber(context: Context): String? = preferences(context).getString(RIGHT, null)

  fun setLeftSerialNumber(context: Context, serialNumber: String) =
    preferences(context).edit().putString(LEFT, serialNumber).apply()

  fun setRightSerialNumber(context: Context, serialNumber: String) =
    preferences(context).edit().putString(RIGHT, serialNumber).apply()

  fun removeLeft(context: Context) = preferences(context).edit().remove(LEFT).apply()

  fun removeRight(context: Context) = preferences(context).edit().remove(RIGHT).apply()

  /**
   * Removes both sides and any other key in the same file.
   */
  fun clear(context: Context) = preferences(context).edit().clear().apply()
}
