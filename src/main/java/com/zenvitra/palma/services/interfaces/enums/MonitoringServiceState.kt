/*
 * Four service states, including the transitional STARTING and STOPPING; no transition rules are
 * enforced here.
 */
package com.zenvitra.palma.services.interfaces.enums

enum class MonitoringServiceState {
    STOPPED,
    STARTING,
    STOPPING,
    RUNNING
}
