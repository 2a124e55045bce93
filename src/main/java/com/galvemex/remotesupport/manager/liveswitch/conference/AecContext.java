package com.galvemex.remotesupport.manager.liveswitch.conference;

/**
 * Acoustic echo cancellation shared by the local media of a conference.
 */
public class AecContext extends fm.liveswitch.AecContext {
}
