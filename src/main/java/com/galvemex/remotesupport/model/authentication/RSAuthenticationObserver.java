/*
 * Follows authentication: initialization gets the current state and token and returns a boolean,
 * and later changes arrive with an error value.
 */
package com.galvemex.remotesupport.model.authentication;

import com.galvemex.remotesupport.common.error.RemoteSupportError;

public interface RSAuthenticationObserver {
    boolean initializeAuthenticationState(RSAuthenticationState authenticationState, String authenticationToken);

    void didChangeAuthenticationState(RSAuthenticationState authenticationState, String authenticationToken,
            RemoteSupportError error);
}
