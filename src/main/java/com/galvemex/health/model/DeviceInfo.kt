/*
 * Identifies a device by serial number, side and phone-ear flag.
 */
package com.galvemex.health.model

data class DeviceInfo(val serialNumber: String,
                      val side: Side,
                      val isPhoneEar: Boolean)
