package com.galvemex.remotecontrol;

/** Access to the info database. */
public interface InfoAccess {
    String getInfoItemXml(String productKey, String productVersion, String itemKey);
}
