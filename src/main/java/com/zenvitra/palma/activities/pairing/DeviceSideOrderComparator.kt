/*
 * Orders discovered devices lexicographically by the name string of their side, returning zero
 * whenever two devices share a side.
 */
package com.zenvitra.palma.activities.pairing

import com.zenvitra.palma.models.InternalDiscoveredDevice

class DeviceSideOrderComparator : Comparator<InternalDiscoveredDevice> {
    override fun compare(o1: InternalDiscoveredDevice, o2: InternalDiscoveredDevice): Int {
        return compareValues(o1.side.name, o2.side.name)
    }
}
