/*
 * Reachability values that InternetReachabilityStatus pairs with a carrier and connection type.
 */
package com.galvemex.remotesupport.model.remotesupport

enum class InternetReachability {
    Interrupted,
    ViaWiFi,
    ViaWWAN,
    Undefined
}
