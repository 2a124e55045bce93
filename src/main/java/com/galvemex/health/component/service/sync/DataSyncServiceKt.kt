/*
 * Holds the default request size used by DataSyncService.sync.
 */
@file:JvmName("DataSyncServiceKt")

package com.galvemex.health.component.service.sync

const val DEFAULT_REQUEST_SIZE = 25
