/*
 * Declares the operations a caller uses on one device: connection mode and status per address,
 * whole, partial and sliced file reads and writes, batched object reads and writes, and observers
 * for notification table and object changes.
 */
package com.galvemex.remotecontrol;

import java.util.ArrayList;

/**
 * Remote control access to a single device.
 */
public interface Device {
    void changeConnectionMode(int address, ConnectionMode mode);

    ConnectionMode getConnectionMode();

    DeviceDescriptor getDeviceDescriptor();

    boolean isConnected(int address);

    FileReadResult readFile(String path);

    ReadObjectsResponse readObjects(ArrayList<ReadObjectRequest> requests);

    FilePartialReadResult readPartialFile(String path, int offset, int length);

    void registerNotificationTableChangeObserver(NotificationTableChangeObserver observer);

    /**
     * The observer is registered for the listed object IDs, while unregistering takes only the
     * observer.
     */
    void registerObjectNotifierObserver(ArrayList<Integer> objectIds, ObjectNotifierObserver observer);

    void unregisterNotificationTableChangeObserver(NotificationTableChangeObserver observer);

    void unregisterObjectNotifierObserver(ObjectNotifierObserver observer);

    FileWriteResult writeFile(String path, byte[] data);

    FileWriteResult writeFileSlice(String path, byte[] data, int offset, int length);

    CommunicationFailure writeObjects(ArrayList<ObjectMessage> objects);
}
