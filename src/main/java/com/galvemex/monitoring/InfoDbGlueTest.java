package com.galvemex.monitoring;

import android.content.Context;

import com.galvemex.sqliteinfodbprovider.SqLiteInfoDbProvider;

/**
 * Serves the monitoring layer's info items from the info database file that SqLiteInfoDbProvider
 * opens through the context.
 */
public class InfoDbGlueTest extends MOInfoAccessPoint {
    private static final String INFO_DB_NAME = "MobileInfoData.sqlite3";
    private final SqLiteInfoDbProvider infoDbProvider;

    public InfoDbGlueTest(Context context) {
        this.infoDbProvider = new SqLiteInfoDbProvider(context, INFO_DB_NAME);
    }

    /**
     * The provider throws an Error when no item is found; every Throwable becomes an error result
     * carrying its message.
     */
    @Override
    public MOStringResultOrError getInfoItemString(String productKey, String productVersion, String itemKey) {
        try {
            return new MOStringResultOrError(infoDbProvider.getInfoItemString(productKey, productVersion, itemKey), null);
        } catch (Throwable e) {
            return new MOStringResultOrError(null, e.getMessage());
        }
    }
}
