/*
 * Gson-mapped container holding the active group's UUID and the list of stored groups, which
 * starts empty.
 */
package com.zenvitra.palma.models.storage

import com.google.gson.annotations.SerializedName
import java.util.UUID

class AllGroupsDTO {
    @SerializedName("agid")
    var activeGroupID: UUID? = null

    @SerializedName("gs")
    var groups = arrayListOf<GroupDTO>()
}
