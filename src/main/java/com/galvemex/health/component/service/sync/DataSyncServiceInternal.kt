package com.galvemex.health.component.service.sync

import com.galvemex.health.component.DeviceConnectionObserver

/**
 * Adds connection observing and sync control to the public service.
 */
internal interface DataSyncServiceInternal :
    DataSyncService,
    DeviceConnectionObserver,
    SyncController
{
    /**
     * Syncs the device sequence numbers and sets them as the current ones.
     */
    suspend fun syncSeqNumbersAndSetAsCurrent()
}
