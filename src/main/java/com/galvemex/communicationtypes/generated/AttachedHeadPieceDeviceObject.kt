/*
 * Binds an AttachedHeadPieceBox to the fixed ATTACHED_HEAD_PIECE device object id as a singular
 * device object, so the id never depends on the content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
public data class AttachedHeadPieceDeviceObject(
    public override val content: AttachedHeadPieceBox,
) : SingularDeviceObject {
    public override val id: DeviceObjectId = DeviceObjectId.ATTACHED_HEAD_PIECE
}
