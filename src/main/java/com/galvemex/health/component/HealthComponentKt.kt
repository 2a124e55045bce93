/*
 * Names for the component's preferences file, log tag and coroutine dispatcher.
 */
@file:JvmName("HealthComponentKt")

package com.galvemex.health.component

internal const val HEALTH_PREFERENCES_NAME = "preferences_health_component"

internal const val TAG = "HealthComponent"

internal const val HEALTH_DISPATCHER_NAME = "dispatcher_health_component"
