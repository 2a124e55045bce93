/*
 * Orders devices by bluetoothName using compareValues, so if a name is null it sorts before any
 * non-null name.
 */
package com.zenvitra.palma.activities.devices

import com.zenvitra.palma.models.InternalDevice

class BluetoothNameComparator : Comparator<InternalDevice> {
    override fun compare(first: InternalDevice, second: InternalDevice): Int =
        compareValues(first.bluetoothName, second.bluetoothName)
}
