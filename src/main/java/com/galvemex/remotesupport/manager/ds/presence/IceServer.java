package com.galvemex.remotesupport.manager.ds.presence;

/**
 * An ICE server as the HCP's presence response lists it.
 */
public class IceServer {
    private String url;
    private String username;
    private String credential;

    public String getURL() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getCredential() {
        return credential;
    }
}
