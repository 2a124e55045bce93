/*
 * Reads interval logging time records for a sync request in two ways: a boot-cycle-constrained
 * readout that tests each record against one boot cycle, and a plain chunked read with no such
 * test.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.communicationtypes.generated.IntervalLoggingTime

/**
 * Passes constraint.isCurrent on to the readout; the predicate is true only when a record's
 * bootCycleId equals constraint.id.
 */
internal suspend fun BootCycleConstraintReader.readIntervalLoggingTime(
  context: ArrayContext,
  request: SyncDataRequest,
  constraint: BootCycleConstraintReader.Constraint,
  service: DeviceDataService,
) = context.bootCycleConstraintReadout(
  request.size,
  constraint.isCurrent,
  { chunkContext ->
    service.intervalLoggingService.readIntervalLoggingTime(chunkContext)
  },
  { samIntervalTime ->
    samIntervalTime.bootCycleId == constraint.id
  })

/**
 * Unconstrained variant; the lambda parameter shadows the outer context, so each service call gets
 * the chunk's context.
 */
internal suspend fun readIntervalLoggingTime(
    context: ArrayContext,
    request: SyncDataRequest,
    service: DeviceDataService
): List<IntervalLoggingTime> = readByChunks(context, request.size) { context ->
    service.intervalLoggingService.readIntervalLoggingTime(context)
}
