/*
 * Holds whether one device is charging, starting from the state given at construction. Later
 * states arrive through update. The flag is stored and propertyChanged fires with no payload only
 * when charging differs, so listeners hear only real changes.
 */
package com.galvemex.remotecontrol.implementation.features.batterystate

import com.galvemex.remotecontrol.BatteryState
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.features.batterystate.BatteryStateFeature
import com.galvemex.remotecontrol.interfacemodel.features.common.Updatable

/** Battery state of one device; a change of the charging state is announced. */
internal class BatteryStateFeatureImpl(state: BatteryState) :
    BatteryStateFeature, Cascadeable<Unit, RecurringEvent<Unit>>, Updatable<BatteryState> {
    override val propertyChanged = RecurringEvent<Unit>()

    override var isCharging: Boolean = state.charging
        private set

    override fun update(from: BatteryState) {
        if (isCharging != from.charging) {
            isCharging = from.charging
            // The flag is assigned before notify, so handlers that read isCharging see the new
            // value.
            propertyChanged.notify()
        }
    }

    override fun toString() = "BatteryState(isCharging=$isCharging)"
}
