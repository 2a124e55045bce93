package com.galvemex.health.model.log

/**
 * Contains all available logs for a particular datetime interval.
 *
 * @property stepCount Step count logged for a given interval
 * @property distance Distance logged for a given interval
 * @property streamingTime Amount of time in different streaming modes logged for a given interval
 * @property ambientTime Amount of time spent in every ambient class logged for a given interval
 * @property activityLevelTime Amount of time spent in every activity level logged for a given interval
 */
data class IntervalLogs(
    val stepCount: HealthLog<StepCount>?,
    val distance: HealthLog<Distance>?,
    val streamingTime: HealthLog<StreamingTime>?,
    val ambientTime: HealthLog<AmbientTime>?,
    val activityLevelTime: HealthLog<ActivityLevelTime>?
)
