package com.galvemex.remotesupport.manager.mobilecore.infodata;

import com.galvemex.monitoring.MOInfoAccessPoint;
import com.galvemex.monitoring.MOStringResultOrError;

/**
 * Serves the monitoring layer's info items from an InfoDbGlue.
 */
public class InfoDbGlueForMonitoring extends MOInfoAccessPoint {
    private final InfoDbGlue infoDbGlue;

    public InfoDbGlueForMonitoring(InfoDbGlue infoDbGlue) {
        this.infoDbGlue = infoDbGlue;
    }

    /**
     * A failed read becomes an error result carrying its message.
     */
    @Override
    public MOStringResultOrError getInfoItemString(String productKey, String productVersion, String itemKey) {
        try {
            return new MOStringResultOrError(infoDbGlue.getInfoItem(productKey, productVersion, itemKey), null);
        } catch (RuntimeException e) {
            return new MOStringResultOrError(null, e.getMessage());
        }
    }
}
