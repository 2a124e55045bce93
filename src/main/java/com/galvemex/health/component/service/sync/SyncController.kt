/*
 * Lets callers cancel a pending sync from a suspending context.
 */
package com.galvemex.health.component.service.sync

internal interface SyncController {
    suspend fun cancelPendingSync()
}
