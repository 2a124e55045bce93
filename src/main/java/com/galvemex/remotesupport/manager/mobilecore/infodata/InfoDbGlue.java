package com.galvemex.remotesupport.manager.mobilecore.infodata;

/**
 * Reads items of the hearing device info database.
 */
public interface InfoDbGlue {
    /**
     * Throws when the item is not found.
     */
    String getInfoItem(String productKey, String productVersion, String itemKey);
}
