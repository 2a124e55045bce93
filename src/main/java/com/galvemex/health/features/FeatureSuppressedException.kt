package com.galvemex.health.features

/**
 * Thrown when a metric is asked for that the configuration suppresses.
 */
class FeatureSuppressedException : Exception()
