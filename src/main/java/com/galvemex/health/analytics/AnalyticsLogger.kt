/*
 * Declares a sink that receives analytics events as string payloads.
 */
package com.galvemex.health.analytics

interface AnalyticsLogger {
    fun log(payload: String)
}
