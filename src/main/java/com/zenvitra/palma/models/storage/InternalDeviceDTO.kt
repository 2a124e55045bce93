/*
 * Gson-mapped device entry with a nullable rid and a serial number that defaults to empty.
 */
package com.zenvitra.palma.models.storage

import com.google.gson.annotations.SerializedName

class InternalDeviceDTO {
    @SerializedName("rid")
    var rid: String? = null

    @SerializedName("sn")
    var serialNumber = ""
}
