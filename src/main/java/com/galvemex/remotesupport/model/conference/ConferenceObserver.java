package com.galvemex.remotesupport.model.conference;

/**
 * Follows the conference state without keeping the conference running.
 */
public interface ConferenceObserver extends ConferenceDelegate {
}
