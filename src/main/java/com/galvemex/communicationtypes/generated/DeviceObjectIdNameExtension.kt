package com.galvemex.communicationtypes.generated

/**
 * Name of the object as the product info lists it: the id's name in PascalCase, e.g.
 * CHARGING_PERIODS_TIME_TABLE gives "ChargingPeriodsTimeTable".
 */
fun DeviceObjectId.getRawName(): String =
    name.split('_').joinToString("") { part -> part.lowercase().replaceFirstChar { it.uppercase() } }

/**
 * The id whose raw name is [name]; an unknown name throws NoSuchElementException.
 */
fun DeviceObjectId.Companion.createFrom(name: String): DeviceObjectId =
    DeviceObjectId.values().first { it.getRawName() == name }
