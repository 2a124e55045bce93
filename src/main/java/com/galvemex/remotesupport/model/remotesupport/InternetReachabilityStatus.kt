package com.galvemex.remotesupport.model.remotesupport

/**
 * connectionType names the mobile technology ("4G") or the kind of connection ("WIFI").
 */
data class InternetReachabilityStatus(
    val reachability: InternetReachability,
    val carrier: String?,
    val connectionType: String?
)
