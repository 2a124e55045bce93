/*
 * Pairs one live walking distance with one live running distance.
 */
package com.galvemex.health.device.dto

import com.galvemex.communicationtypes.generated.LiveRunningDistance
import com.galvemex.communicationtypes.generated.LiveWalkingDistance

data class SAMLiveWalkingAndRunningDistanceResponse(
    val walkingDistance: LiveWalkingDistance,
    val runningDistance: LiveRunningDistance
)
