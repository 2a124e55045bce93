/*
 * Pairs a product key with one product version.
 */
package com.galvemex.health.features

data class FeaturesRequest(
    val productKey: String,
    val productVersion: String
)
