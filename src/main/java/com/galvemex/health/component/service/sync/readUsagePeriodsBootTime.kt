/*
 * Reads usage-period boot times with a single service call, with no chunking and no request size.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.UsagePeriodsUnixTimeOfBoot
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * The parameters run service first and context second, the reverse of the chunked readers' order.
 */
internal suspend fun readUsagePeriodsBootTime(service: DeviceDataService, context: ArrayContext): List<UsagePeriodsUnixTimeOfBoot> = service.usagePeriodsService.readUsagePeriodsBootTime(context)
