/*
 * Stores health profile snapshots through HealthProfileDao, keyed by the start-of-day instant of
 * the save time, and reads them back as DatedHealthProfile values via mapToDateProfile. The
 * blocking and suspend variants share currentProfileCache: saves overwrite it, current-profile
 * reads fill it only on a miss, and clearProfileHistory resets it after deleting rows. History,
 * point-in-time and interval queries go straight to the DAO without touching the cache.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.HealthProfileDao
import com.galvemex.health.db.entity.HealthProfileEntity
import com.galvemex.health.db.mappers.mapToDateProfile
import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.profile.HealthProfile
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Instant

internal class HealthProfileRepositoryImpl(
    private val healthProfileDao: HealthProfileDao
) : HealthProfileRepository {

    /**
     * Last profile saved or read as current by this instance; null forces the next current-profile
     * read to query the DAO.
     */
    private var currentProfileCache: DatedHealthProfile? = null

    override fun saveHealthProfile(healthProfile: HealthProfile?) {
        val now = DateTimeUtils.getStartOfDay(Instant.now())
        // Update today's health profile record if one exists, otherwise insert a new one
        val currentProfileRecord = healthProfileDao.getHealthProfileOn(now)

        // An existing record for this day key is rewritten under its own id, so repeated saves on
        // one day replace it rather than adding rows.
        currentProfileRecord?.let {
            val entity = HealthProfileEntity.create(currentProfileRecord.id, healthProfile, now)
            healthProfileDao.update(entity)
        } ?: run {
            val entity = HealthProfileEntity.create(healthProfile, now)
            healthProfileDao.insert(entity)
        }
        // Cached after the write so the current-profile getters return it without a DAO query.
        currentProfileCache = DatedHealthProfile(healthProfile, now)
    }

    /**
     * Same update-or-insert flow as saveHealthProfile, using the suspend DAO calls.
     */
    override suspend fun saveHealthProfileSuspend(healthProfile: HealthProfile?) {
        val now = DateTimeUtils.getStartOfDay(Instant.now())
        val currentProfileRecord = healthProfileDao.getHealthProfileOnSuspend(now)

        if (currentProfileRecord == null) {
            val entity = HealthProfileEntity.create(healthProfile, now)
            healthProfileDao.insertSuspend(entity)
        } else {
            val entity = HealthProfileEntity.create(currentProfileRecord.id, healthProfile, now)
            healthProfileDao.updateSuspend(entity)
        }

        currentProfileCache = DatedHealthProfile(healthProfile, now)
    }

    override fun getAllProfileHistory(): List<DatedHealthProfile> {
        return healthProfileDao.getAllRecords().map { it.mapToDateProfile() }
    }

    override fun getCurrentHealthProfile(): DatedHealthProfile? {
        return currentProfileCache ?: run {
            val currentHealthProfile = healthProfileDao.getCurrentHealthProfile()?.mapToDateProfile()
            // A null DAO result is not cached, so each later call queries again until a profile
            // exists.
            currentHealthProfile?.also { currentProfileCache = it }
        }

    }

    override suspend fun getCurrentHealthProfileSuspend(): DatedHealthProfile? {
        return currentProfileCache ?: run {
            val currentHealthProfile =
                healthProfileDao.getCurrentHealthProfileSuspend()?.mapToDateProfile()
            currentHealthProfile?.also { currentProfileCache = it }
        }

    }

    override fun getHealthProfileOn(instant: Instant): DatedHealthProfile? {
        return healthProfileDao.getLatestHealthProfileOn(instant)?.mapToDateProfile()
    }

    override fun getHealthProfilesWithin(interval: Interval): List<DatedHealthProfile> {
        return healthProfileDao.getHealthProfilesWithin(interval.start, interval.end).map { it.mapToDateProfile() }
    }

    override suspend fun clearProfileHistory() {
        healthProfileDao.deleteAllProfiles()
        currentProfileCache = null
    }
}
