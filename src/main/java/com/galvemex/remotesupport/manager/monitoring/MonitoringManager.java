/*
 * Starts rendezvous id reads and takes MonitoringListener instances for their results.
 */
package com.galvemex.remotesupport.manager.monitoring;

public interface MonitoringManager {
    void addListener(MonitoringListener listener);

    void readRendezvousId();
}
