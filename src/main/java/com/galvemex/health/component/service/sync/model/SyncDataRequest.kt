/*
 * Bundles what one sync pass needs: the device, its data service, a size, a starting sequence
 * number and the enabled features.
 */
package com.galvemex.health.component.service.sync.model

import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.health.features.HealthFeatureSync
import com.galvemex.health.model.DeviceInfo

internal data class SyncDataRequest(
  val size: Int,
  val device: DeviceInfo,
  val service: DeviceDataService,
  val seqNumber: Int = 0,
  val features: List<HealthFeatureSync> = emptyList()
) {
  val serialNumber: String
    get() = device.serialNumber

  /**
   * Exact list membership, so an empty features list makes every check false.
   */
  fun hasFeature(feature: HealthFeatureSync) = features.contains(feature)
}
