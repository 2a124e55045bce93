package com.galvemex.health.component.exception

/**
 * Thrown when live values are requested while sync is disabled.
 */
class SyncDisabledException : Exception()
