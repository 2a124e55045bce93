package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Only entries whose bootCycleId equals constraint.id pass the predicate; constraint.isCurrent and
 * request.size go to bootCycleConstraintReadout.
 */
internal suspend fun BootCycleConstraintReader.readIntervalLoggingTime(
  context: ArrayContext,
  request: SyncDataRequest,
  constraint: BootCycleConstraintReader.Constraint,
  service: DeviceDataService,
) = bootCycleConstraintReadout(context,
  request.size,
  constraint.isCurrent,
  { chunkContext ->
    service.intervalLoggingService.readIntervalLoggingTime(chunkContext)
  },
  { samIntervalTime ->
    samIntervalTime.bootCycleId == constraint.id
  })
