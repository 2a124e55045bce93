package com.galvemex.mobilesdk.services.health

/**
 * A value of a health metric, as the health statistics deliver it.
 */
interface HealthValue
