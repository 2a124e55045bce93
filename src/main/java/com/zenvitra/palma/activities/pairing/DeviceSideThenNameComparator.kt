/*
 * Wraps a supplied comparator and breaks its ties: when the primary comparator returns zero, the
 * devices are ordered by their Bluetooth names through compareValues, so the primary ordering
 * always wins.
 */
package com.zenvitra.palma.activities.pairing

import com.zenvitra.palma.models.InternalDiscoveredDevice

class DeviceSideThenNameComparator(private val primary: Comparator<InternalDiscoveredDevice>) : Comparator<InternalDiscoveredDevice> {

    override fun compare(o1: InternalDiscoveredDevice, o2: InternalDiscoveredDevice): Int {
        val compare = primary.compare(o1, o2)
        return if (compare == 0) compareValues(o1.bluetoothName, o2.bluetoothName) else compare
    }

}
