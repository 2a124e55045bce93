// Stand-in for the native mobilecore library: the product-information access the core is
// configured with. Declared in Java so that implementers may take the arguments as nullable or not.
package com.galvemex.mobilecore;

import java.util.ArrayList;

public interface InfoAccessPoint {
    ArrayList<String> getProductVersions(String productKey);

    StringResultOrError getInfoItemString(String productKey, String productVersion, String itemKey);
}
