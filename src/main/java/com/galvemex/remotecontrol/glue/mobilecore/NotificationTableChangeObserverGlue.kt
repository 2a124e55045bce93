/*
 * Forwards mobile-core notification-table changes to a remote-control observer, reporting the
 * stored DeviceGlue and each ObjectId's raw id.
 */
package com.galvemex.remotecontrol.glue.mobilecore

import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectId
import com.galvemex.mobilecore.ObjectNotifier
import com.galvemex.remotecontrol.NotificationTableChangeObserver
import com.galvemex.remotecontrol.glue.remotecontrol.DeviceGlue

class NotificationTableChangeObserverGlue(
    var rcObserver: NotificationTableChangeObserver,
    var device: DeviceGlue,
) : ObjectNotifier.NotificationTableChangeObserver {
    override fun onNotificationTableChanged(
        device: Device,
        ids: Set<ObjectId>,
    ) {
        // The callback's own device argument is ignored; the observer always receives this.device.
        this.rcObserver.onNotificationTableChangeObserver(this.device, ids.map { it.id }.toHashSet())
    }
}
