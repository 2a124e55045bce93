/*
 * Relays mobile-core object-change notifications to a remote-control ObjectNotifierObserver,
 * rebuilding each one as an ObjectMessage and reporting the stored DeviceGlue instead of the
 * callback's Device.
 */
package com.galvemex.remotecontrol.glue.mobilecore

import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectNotification
import com.galvemex.mobilecore.ObjectNotifier
import com.galvemex.remotecontrol.ObjectMessage
import com.galvemex.remotecontrol.ObjectNotifierObserver
import com.galvemex.remotecontrol.glue.remotecontrol.DeviceGlue

class ObjectNotifierObserverGlue(
    var rcObserver: ObjectNotifierObserver,
    var device: DeviceGlue,
) : ObjectNotifier.ObjectObserver {
    override fun onObjectChanged(
        device: Device,
        objects: List<ObjectNotification>,
    ) {
        return rcObserver.onObjectChanged(
            this.device,
            ArrayList(
                objects.map {
                    ObjectMessage(
                        it.id.id,
                        it.context?.let { ctx -> com.galvemex.remotecontrol.ArrayContext(ctx.offset, ctx.count) },
                        it.content?.content ?: byteArrayOf(),
                    )
                },
            ),
        )
    }
}
