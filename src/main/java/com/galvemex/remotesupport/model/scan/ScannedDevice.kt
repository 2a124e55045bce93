package com.galvemex.remotesupport.model.scan

/**
 * A hearing device found by a scan.
 */
class ScannedDevice(val serialNumber: String)
