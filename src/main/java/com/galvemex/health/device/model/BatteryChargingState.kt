/*
 * Three charging states a battery can report, including an undefined one.
 */
package com.galvemex.health.device.model

enum class BatteryChargingState { CHARGING, DISCHARGING, UNDEFINED }
