/*
 * Runs the health service end to end on simulated hearing aids, with all SDK work on a handler
 * thread of its own. The main test starts the service and checks that each device runs and
 * supports usage time. It then syncs the health data and compares the usage-time totals and daily
 * averages with the discharging durations read straight from the JSON data file. Last, it deletes
 * all data and checks that the totals fall to zero and that the user profile is gone. The
 * statistics queries run through sdk.syncCond on the same handler that configureSdk received. A
 * second test checks that a service with no devices fails to start.
 */
package com.galvemex.mobilesdk.services.health

import android.os.Handler
import android.os.HandlerThread
import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.log.AverageStatisticsTimeUnit
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.WearingTime
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.configureSdk
import com.galvemex.mobilesdk.discoverAndPair
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.health.internal.HealthCompSync
import com.galvemex.mobilesdk.services.health.internal.HealthStatisticsProviderImpl
import com.galvemex.mobilesdk.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HealthServiceTest {
    /** The SDK's thread, as the app gives it one: the health store may not be used on the main thread. */
    private val sdk = Handler(HandlerThread("Sdk").apply { start() }.looper)

    @After
    fun disposeSdk() {
        // The SDK is disposed while its thread still runs; quitSafely then lets messages that are
        // already due finish and drops only later ones.
        GalvemexMobile.shared.dispose()
        sdk.looper.quitSafely()
    }

    @Test
    fun syncsTheAidsLogsWhoseTotalsAddUpTheirWearingTimeUntilAllDataIsDeleted() {
        // The SDK gets the same handler that the statistics queries below are wrapped in.
        configureSdk(handler = sdk)
        val service = GalvemexMobile.shared.getHealthService(discoverAndPair())
        var started: AsyncResult<Unit, *>? = null
        // The start callback is read only after the service state reads RUNNING, so the Success
        // check relies on the callback having fired by then.
        service.start({ started = it }, null)
        waitUntil { service.serviceState.value == ServiceState.RUNNING }
        assertTrue(started.toString(), started is AsyncResult.Success)
        assertEquals(setOf(DeviceState.RUNNING), service.deviceStates.value.values.toSet())
        // The info data gives the aids' product the charging periods, so usage time is logged.
        val usageTime = setOf(HealthStatisticsMetric.USAGE_TIME)
        // Keys are the two aids' serial numbers, and each aid supports exactly the usage-time
        // metric.
        assertEquals(mapOf("1100001" to usageTime, "1100002" to usageTime), service.sync.devicesSupportedMetrics.value)
        assertTrue(service.healthSupportedState.value)

        // These casts reach the internal sync entry point directly; they throw ClassCastException
        // if the service is built on other implementations.
        val statistics = (service.statistics as HealthStatisticsProviderImpl).healthCompStatistics
        var synced: Map<*, Result<*>>? = null
        (statistics as HealthCompSync).syncHealthData(100) { synced = it }
        waitUntil { synced != null }
        // There must be one result per aid, and every result must be a Success.
        assertTrue(synced.toString(), synced!!.size == 2 && synced!!.values.all { it is Result.Success })

        val now = Date()
        // The window ends now and spans 2 × 86,400,000 ms = 172,800,000 ms, which is two days.
        val twoDays = com.galvemex.health.common.DateInterval.create(Date(now.time - 2 * 86_400_000L), now)
        // Wearing times are grouped by device serial and summed, so several entries for one aid
        // become one number; for example, 600 and 300 for "1100001" give 900.
        fun bySerial(result: Result<Map<DeviceInfo, WearingTime>>) =
            result.success.result.entries.groupBy({ it.key.serialNumber }, { it.value.time }).mapValues { it.value.sum() }
        val worn = dischargingSeconds()
        assertEquals(worn, sdk.syncCond { bySerial(statistics.total(MetricType.USAGE_TIME, twoDays, false)) })
        // The daily average over two days is expected to be the total halved with Int division, so
        // a total of 7201 seconds expects 3600.
        assertEquals(worn.mapValues { it.value / 2 },
            sdk.syncCond { bySerial(statistics.average(MetricType.USAGE_TIME, twoDays, AverageStatisticsTimeUnit.DAY, false)) })

        // The birth date lies 40 × 365 days back; the trailing L makes the product
        // 1,261,440,000,000 a Long, so it does not overflow Int.
        val profile = HealthUserProfile(70.0, 175.0, HealthUserProfile.Gender.FEMALE, Date(now.time - 40 * 365 * 86_400_000L))
        service.userProfile.updateUserProfile(profile)
        // A delta of 0.0 demands that the weight read back is exactly the one stored.
        assertEquals(profile.weight, service.userProfile.getUserProfile(now)!!.weight, 0.0)
        var deleted: AsyncResult<Unit, *>? = null
        service.deleteAllData { deleted = it }
        waitUntil { deleted != null }
        assertTrue(deleted.toString(), deleted is AsyncResult.Success)
        // The expected map keeps the same serial keys, so after deletion total must still report
        // an entry for each aid, with zero time.
        assertEquals(worn.mapValues { 0 }, sdk.syncCond { bySerial(statistics.total(MetricType.USAGE_TIME, twoDays, false)) })
        assertNull(service.userProfile.getUserProfile(now))
    }

    @Test
    fun startRefusesAServiceWithoutDevices() {
        configureSdk(handler = sdk)
        var started: AsyncResult<Unit, *>? = null
        // No devices are passed, so the service never reaches RUNNING; the test waits on the
        // callback instead.
        GalvemexMobile.shared.getHealthService().start({ started = it }, null)
        waitUntil { started != null }
        assertTrue(started.toString(), started is AsyncResult.Failure)
    }

    /** What each aid of the data file logs as discharging periods: its wearing time, in seconds. */
    private fun dischargingSeconds(): Map<String, Int> {
        // Only devices that have an "objects" entry count. For each one, durations of periods
        // whose state is "1" are summed: periods (state "1", 3600), (state "0", 1800) and (state
        // "1", 600) give 4200.
        val devices = JSONObject(javaClass.getResource("/simulated_hearing_aids.json")!!.readText()).getJSONArray("devices")
        return (0 until devices.length()).map { devices.getJSONObject(it) }.filter { it.has("objects") }.associate { device ->
            val periods = device.getJSONObject("objects").getJSONObject("ChargingPeriodsTimeTable").getJSONArray("content")
            device.getString("serialNumber") to (0 until periods.length()).map { periods.getJSONObject(it) }
                .filter { it.getString("state") == "1" }.sumOf { it.getInt("duration") }
        }
    }
}
