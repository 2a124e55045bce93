/*
 * Builds per-device heart rate breakdowns split into time slots. breakdown takes either each
 * device's own log (through orEmpty with the device manager's device set) or the combiner's
 * combined log. It drops zero values, samples the log into slots, and stores the lowest and
 * highest rate for each measurement mode in each slot. For slots longer than an hour it also adds
 * a MIN_DAILY_RESTING range. getDayMinRestingValuesMap first computes one resting value per day,
 * and getIntervalMinRestingRange then takes the min and max of the days that fall inside the slot.
 */
package com.galvemex.health.component.service.hr

import com.galvemex.health.component.service.Combiner
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.extension.orEmpty
import com.galvemex.health.log.extension.sample
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.breakdown.filterLogZeroValues
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.HeartRateRange
import com.galvemex.health.model.log.HeartRateRanges
import com.galvemex.health.model.log.getAccuracy
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.toDateInterval
import com.galvemex.health.utils.datetime.Interval
import com.galvemex.health.utils.percentile
import kotlin.math.roundToInt
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * If no combiner is passed, the default one is built from the same device manager and data
 * coordinator as this service.
 */
internal open class HeartRateMetricServiceImpl(
    private val deviceManager: DeviceManager,
    private val dataCoordinator: DataCoordinator,
    private val combiner: Combiner = Combiner(
        deviceManager = deviceManager,
        dataCoordinator = dataCoordinator
    )
) : HeartRateMetricService {

    /**
     * Returns the coordinator's per-device logs unchanged; breakdown uses this only when
     * isCombined is false.
     */
    override fun getHeartRateLog(
        request: HealthDataRequest
    ): Map<DeviceInfo, HealthLog<HeartRate>> {
        return dataCoordinator.getHealthLog(request)
    }

    override suspend fun breakdown(
        request: HealthDataRequest,
        timeUnit: TimeUnit,
        zoneId: ZoneId,
        isCombined: Boolean
    ): Map<DeviceInfo, HealthValueBreakdown<HeartRateRanges>> {
        // Filled from exactly one of the two sources below, depending on isCombined.
        val logs = mutableMapOf<DeviceInfo, HealthLog<HeartRate>>()

        if (!isCombined) {
            logs.putAll(getHeartRateLog(request).orEmpty(deviceManager.devicesInfo.toSet()))
        } else {
            logs.putAll(combiner.getCombinedHealthLog(request))
        }

        return logs.mapValues { (_, log) ->
            val flavouredLog = HealthLog(log.items.filterLogZeroValues())
            // Computed once for the whole log rather than per slot, because one slot can span
            // several days.
            val dayMinRestingItemMap = getDayMinRestingValuesMap(flavouredLog, zoneId)
            val timeUnitTimeIntervalSampleMap = flavouredLog
                .sample(
                    timeUnit = timeUnit,
                    interval = request.interval.interval,
                    zoneId = zoneId
                )
            // Each slot becomes one Item. For example, a slot holding PERIODIC_RESTING readings
            // 55, 62 and 58 gives that mode the range 55..62.
            val items = timeUnitTimeIntervalSampleMap
                .map { (timeSlotInterval, healthValueLog) ->
                    val hrRangeMap = healthValueLog
                        .map { it.value as HeartRate }
                        .groupBy { it.measurementMode }
                        .toHRRangeMap()
                        .also {
                            // The lookup widens the slot start to the start of its day. Without
                            // this check, every hour slot of a day would carry that day's resting
                            // value.
                            if (timeUnit !is TimeUnit.Hour) {
                                val minRestingRange = getIntervalMinRestingRange(
                                    dayMinRestingItemMap,
                                    timeSlotInterval,
                                    zoneId
                                )

                                // When no qualifying day falls in the slot, the MIN_DAILY_RESTING
                                // key is left out rather than stored as empty.
                                if (minRestingRange != null) {
                                    it[HeartRate.MeasurementMode.MIN_DAILY_RESTING] =
                                        minRestingRange
                                }
                            }
                        }
                    HealthValueBreakdown.Item(
                        HeartRateRanges(hrRangeMap),
                        timeSlotInterval.toDateInterval(),
                        healthValueLog.getAccuracy()
                    )
                }
            // The breakdown keeps the request's interval, not the span covered by the sampled
            // slots.
            HealthValueBreakdown<HeartRateRanges>(items, request.interval)
        }
    }

    /**
     * Keeps PERIODIC_RESTING items with qualityFactor of at least 60 and groups them by the start
     * of day of their reconstructed end time in zoneId. Days with fewer than 10 such items get no
     * entry. Every other day maps to the 10th percentile of its heart rates.
     */
    internal fun getDayMinRestingValuesMap(
        heartRateLog: HealthLog<HeartRate>,
        zoneId: ZoneId
    ): Map<Instant, Int> {
        return heartRateLog.items
            .filter {
                it.value.measurementMode == HeartRate.MeasurementMode.PERIODIC_RESTING
                        && it.value.qualityFactor >= 60
            }
            .groupBy { DateTimeUtils.getStartOfDay(it.context.reconstructedTime.end, zoneId) }
            .mapNotNull { (startOfDayInstant, items) ->
                // prerequisite to only allow days with at least 10 items
                val value =
                    if (items.size >= 10) {
                        // roundToInt rounds ties toward positive infinity, so a percentile of 57.5
                        // becomes 58.
                        startOfDayInstant to items.map { it.value.heartRate }.percentile(10)
                            .roundToInt()
                    } else {
                        null
                    }
                value
            }
            .toMap()
    }

    /**
     * Uses the day values whose key lies between the start of the slot's first day (inclusive) and
     * the slot end (exclusive). Example: for a week slot from Monday 00:00 to the next Monday
     * 00:00, with values Mon 58, Wed 54 and Sun 61, the result is 54..61. Returns null when no day
     * matches.
     */
    internal fun getIntervalMinRestingRange(
        dayMinRestingItemMap: Map<Instant, Int>,
        interval: Interval,
        zoneId: ZoneId
    ): HeartRateRange? {
        val startOfDay = DateTimeUtils.getStartOfDay(interval.start, zoneId)
        // The end is not rounded to a day boundary, so a day whose start equals the slot end is
        // excluded.
        val endOfDay = interval.end

        return dayMinRestingItemMap
            .filterKeys {
                it >= startOfDay && it < endOfDay
            }
            .values.let {
                val minValue = it.minOrNull()
                val maxValue = it.maxOrNull()

                // Min and max are both null only when no day matched, so this check is the empty
                // case.
                if (minValue != null && maxValue != null) {
                    HeartRateRange(minValue, maxValue)
                } else {
                    null
                }
            }
    }
}

/**
 * The lowest and highest heart rate measured in each mode.
 */
private fun Map<HeartRate.MeasurementMode, List<HeartRate>>.toHRRangeMap(): MutableMap<HeartRate.MeasurementMode, HeartRateRange> =
    mapValuesTo(mutableMapOf()) { (_, heartRates) ->
        HeartRateRange(heartRates.minOf { it.heartRate }, heartRates.maxOf { it.heartRate })
    }
