package com.galvemex.health.db.entity

import com.galvemex.health.model.log.ReconstructedTime
import org.threeten.bp.Instant

/**
 * Embedded in the tables that carry a reconstructed time, as the columns time_start, time_end and
 * time_accuracy. accuracy holds the name of a ReconstructedTime.Accuracy constant.
 */
data class ReconstructedTimeEntity(
    val start: Instant?,
    val end: Instant?,
    val accuracy: String?
) {

    companion object {
        const val COL_START = "time_start"
        const val COL_END = "time_end"
        const val COL_ACCURACY = "time_accuracy"

        fun create(reconstructedTime: ReconstructedTime): ReconstructedTimeEntity {
            return ReconstructedTimeEntity(
                start = reconstructedTime.start,
                end = reconstructedTime.end,
                accuracy = reconstructedTime.accuracy.name
            )
        }
    }
}
