/*
 * Receives the result of a rendezvous id read, with one entry per side.
 */
package com.galvemex.remotesupport.manager.monitoring;

import com.galvemex.remotesupport.common.dto.RendezvousIdRead;

import java.util.Map;

public interface MonitoringListener {
    /**
     * Keyed by side ("LEFT", "RIGHT").
     */
    void readRendezvousIdCompleted(Map<String, RendezvousIdRead> rendezvousIds);
}
