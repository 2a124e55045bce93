// Stand-in for the native mobilecore library: the options a client opens a device connection with.
package com.galvemex.mobilecore

data class OpenOptions(
    var connectionMode: ConnectionMode?,
    val totalTimeout: Int,
    val perConnectTimeout: Int,
    val forceEncryption: Boolean,
    val connectionObject: ConnectionObject?,
    val exclusiveConnection: Boolean,
    var exclusiveClient: Boolean,
    var autoReconnect: Boolean
) {
    enum class ConnectionMode { Standard, HighThroughput, Background }

    enum class ConfidentialityLevel { HealthData }

    enum class IntegrityLevel { PersistentDenialOfService }

    data class ConnectionObject(
        val clientId: Int,
        val serverLockTimeOut: Short,
        val atomicAccessTimeOut: Short,
        val confidentialityLevel: ConfidentialityLevel,
        val integrityLevel: IntegrityLevel
    )

    /**
     * True when a link opened with these options also serves [other]. The connection mode is left
     * out: it changes on a live link.
     */
    fun includes(other: OpenOptions): Boolean =
        (forceEncryption || !other.forceEncryption) &&
            (other.connectionObject == null || other.connectionObject == connectionObject) &&
            (exclusiveConnection || !other.exclusiveConnection)

    /** The narrowest options that include both. */
    fun union(other: OpenOptions): OpenOptions = OpenOptions(
        when {
            ConnectionMode.HighThroughput in listOf(connectionMode, other.connectionMode) -> ConnectionMode.HighThroughput
            ConnectionMode.Standard in listOf(connectionMode, other.connectionMode) -> ConnectionMode.Standard
            else -> connectionMode ?: other.connectionMode
        },
        maxOf(totalTimeout, other.totalTimeout),
        maxOf(perConnectTimeout, other.perConnectTimeout),
        forceEncryption || other.forceEncryption,
        connectionObject ?: other.connectionObject,
        exclusiveConnection || other.exclusiveConnection,
        exclusiveClient || other.exclusiveClient,
        autoReconnect || other.autoReconnect
    )
}
