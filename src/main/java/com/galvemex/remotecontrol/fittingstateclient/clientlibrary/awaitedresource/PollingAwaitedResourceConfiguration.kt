/*
 * Holds the polling client's settings, with totalTimeout and singleTimeout given in seconds.
 */
package com.galvemex.remotecontrol.fittingstateclient.clientlibrary.awaitedresource

data class PollingAwaitedResourceConfiguration(
    val totalTimeout: Double,
    val singleTimeout: Double,
    val pollingInterval: Double,
    val resourceContainerUrl: String,
    val apiKey: String
)
