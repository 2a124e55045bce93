/*
 * Base for a version-gated migration whose migrate step runs only when the version range crosses
 * threshold.
 */
package com.galvemex.remotecontrol.implementation.migration

import com.galvemex.remotecontrol.implementation.remotecontrol.DataStoreImpl
import com.galvemex.remotecontrol.interfacemodel.versioning.SemanticVersion

internal abstract class Migration<IT>(
    val threshold: SemanticVersion,
) {
    /**
     * True when from < threshold <= to; with threshold 2.0.0 and to 19.3.1, from 1.9.0 applies but
     * from 2.0.0 does not.
     */
    fun applicable(from: SemanticVersion, to: SemanticVersion) =
        from < threshold && to >= threshold


    fun migrateIfApplicable(from: SemanticVersion, to: SemanticVersion, input: IT): Boolean =
        if (applicable(from, to)) migrate(input) else false

    abstract fun migrate(input: IT): Boolean

    companion object {
        fun debugPrintForDataStore(store: DataStoreImpl) {
        }
    }
}
