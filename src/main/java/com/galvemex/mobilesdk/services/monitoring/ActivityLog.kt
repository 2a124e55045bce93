package com.galvemex.mobilesdk.services.monitoring

/**
 * Representation of activity log with additional information if the log reading has been completed or not.
 *
 * @property activityLogJson a json representation of the activity log
 * @property isCompleted information if the reading of activity logs has been completed or not
 */
data class ActivityLog(
    val activityLogJson: String,
    val isCompleted: Boolean
)
