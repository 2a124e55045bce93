package com.galvemex.remotesupport.common.dto;

/**
 * A room is entered either for a rendezvous id read from a hearing device or for a subscription id.
 */
public enum RoomType {
    RENDEZVOUS,
    SUBSCRIPTION
}
