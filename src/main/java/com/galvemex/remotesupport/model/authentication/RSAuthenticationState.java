/*
 * Authentication lifecycle: two resting states and the two transitions between them.
 */
package com.galvemex.remotesupport.model.authentication;

public enum RSAuthenticationState {
    STOPPED,
    STARTING,
    STARTED,
    STOPPING
}
