/*
 * Gson-mapped record for one group, holding nullable IDs and device strings, a name that defaults
 * to empty and a list of InternalDeviceDTO entries.
 */
package com.zenvitra.palma.models.storage

import com.google.gson.annotations.SerializedName
import java.util.UUID

class GroupDTO {
    /**
     * The short SerializedName keys are the JSON field names, so renaming one stops earlier saved
     * data from filling that field.
     */
    @SerializedName("gid")
    var groupID: UUID? = null

    @SerializedName("cn")
    var customName = ""

    @SerializedName("bid")
    var binauralGroupId: Int? = null

    @SerializedName("ld")
    var leftDevice: String? = null

    @SerializedName("rd")
    var rightDevice: String? = null

    @SerializedName("ds")
    var internalDevices = arrayListOf<InternalDeviceDTO>()
}
