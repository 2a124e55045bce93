/*
 * Maps the SDK's side enum one-to-one onto the audiological core's side enum.
 */
package com.galvemex.mobilesdk.common.internal

import com.galvemex.mobilesdk.common.Side

fun Side.toACSide(): com.galvemex.audiologicalcore.Side {
    return when (this) {
        Side.LEFT -> com.galvemex.audiologicalcore.Side.LEFT
        Side.RIGHT -> com.galvemex.audiologicalcore.Side.RIGHT
    }
}
