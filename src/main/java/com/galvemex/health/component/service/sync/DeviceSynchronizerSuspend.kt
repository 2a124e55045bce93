package com.galvemex.health.component.service.sync

/**
 * Private, so this log tag is visible only inside this file.
 */
private const val TAG = "DeviceSynchronizer"
