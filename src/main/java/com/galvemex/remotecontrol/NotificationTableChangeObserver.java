package com.galvemex.remotecontrol;

/** Receives changes of a device notification table. */
public interface NotificationTableChangeObserver {
    void onNotificationTableChangeObserver(Device device, java.util.HashSet<Integer> objectIds);
}
